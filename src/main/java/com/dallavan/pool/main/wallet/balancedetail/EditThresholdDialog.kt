/*
 * Shows a list of threshold strings in a dialog and reports which one the user picks. newInstance
 * stores the list and the current value in the fragment arguments. requestDatas reads them back
 * into fields and attaches ThresholdsAdapter, which draws each row from those fields.
 * bindCloseView sets the list's layout and dividers. Tapping any row dismisses the dialog, and the
 * listener registered through setListener hears about it only when the tapped value differs from
 * the current one.
 */
package com.dallavan.pool.main.wallet.balancedetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dallavan.pool.R
import com.dallavan.pool.utils.DensityUtils as DensityUtils2
import com.dallavan.pool.widget.dialog.base.BaseDialog
import com.dallavan.pool.widget.dialog.base.DialogConfig
import com.dallavan.pool.widget.recyclerview.LinearItemDecoration
import java.util.ArrayList

class EditThresholdDialog : BaseDialog() {
    /**
     * Stays null until requestDatas reads the arguments; while null, the adapter reports zero
     * rows.
     */
    private var thresholds: MutableList<String>? = null
    private var currentThreshold: String? = null

    private var listener: OnThresholdSelectListener? = null

    override fun bindCloseView(view: View) {
        super.bindCloseView(view)

        // Sets up a top-to-bottom, non-reversed list with 1dp colorGrayLine dividers between rows.
        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        contentView.findViewById<RecyclerView>(R.id.rv_thresholds).layoutManager = layoutManager
        val dividerColor = ContextCompat.getColor(context!!, R.color.colorGrayLine)
        contentView.findViewById<RecyclerView>(R.id.rv_thresholds).addItemDecoration(LinearItemDecoration(dividerColor,
                DensityUtils2.dp2px(1f), true, false))
    }

    fun setListener(onOperateClickListener: OnThresholdSelectListener) {
        listener = onOperateClickListener
    }

    companion object {
        /**
         * The list is copied into an ArrayList so it can be stored with putSerializable; the
         * "thresholds" and "current" keys must match the ones requestDatas reads.
         */
        fun newInstance(thresholds: List<String>, currentThreshold: String) =
                EditThresholdDialog().apply {
                    val args = Bundle()
                    args.putSerializable("thresholds", ArrayList(thresholds))
                    args.putString("current", currentThreshold)
                    arguments = args
                }
    }

    interface OnThresholdSelectListener {
        fun onThresholdSelected(threshold: String?)
    }

    /**
     * Only the left and right insets (10dp each) are set; the other sides keep whatever
     * DialogConfig holds by default.
     */
    override fun getPadding(): DialogConfig {
        val config = DialogConfig()
        config.left = DensityUtils2.dp2px(10f)
        config.right = DensityUtils2.dp2px(10f)
        return config
    }

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_edit_threshold
    }

    /**
     * The fields are filled before the adapter is attached, because the adapter reads them each
     * time it counts or binds rows.
     */
    override fun requestDatas() {
        super.requestDatas()
        @Suppress("UNCHECKED_CAST")
        this.thresholds = arguments?.getSerializable("thresholds") as MutableList<String>
        this.currentThreshold = arguments?.getString("current")
        val rvThresholds = contentView?.findViewById<RecyclerView>(R.id.rv_thresholds)
        rvThresholds?.adapter = ThresholdsAdapter()
    }

    inner class ThresholdsAdapter : RecyclerView.Adapter<ThresholdsAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_edit_received_address, parent, false)
            return ViewHolder(view)
        }

        override fun getItemCount() = thresholds?.size ?: 0

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Rows are matched to the current value by string equality; with ["0.1", "0.5"] and
            // current "0.5", only the second row shows the icon and colorPrimary text, and the
            // first uses colorAccent.
            val threshold = thresholds?.get(position)

            holder.itemView.findViewById<TextView>(R.id.tx_threshold).text = threshold
            holder.itemView.findViewById<ImageView>(R.id.image_current_threshold)
                    .visibility = if (threshold == currentThreshold) {
                View.VISIBLE
            } else {
                View.GONE
            }
            holder.itemView.findViewById<TextView>(R.id.tx_threshold).setTextColor(ContextCompat.getColor(context!!,
                    if (threshold == currentThreshold) {
                        R.color.colorPrimary
                    } else {
                        R.color.colorAccent
                    }))

            holder.itemView.setOnClickListener {
                // The dialog is dismissed before the listener is called; if no listener is set, a
                // new choice is dropped silently.
                if (threshold != currentThreshold) {
                    dismiss()
                    listener?.onThresholdSelected(threshold)
                } else {
                    dismiss()
                }
            }
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    }
}
