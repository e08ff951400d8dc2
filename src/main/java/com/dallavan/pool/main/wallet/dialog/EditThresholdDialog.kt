/*
 * Shows a list of threshold strings in a dialog, marks the one equal to the current value and
 * reports a different pick to a listener. newInstance packs the list and the current value into
 * the arguments bundle. requestDatas reads them back into fields and attaches ThresholdsAdapter,
 * whose rows read those fields when bound. bindCloseView sets up the vertical layout and 1dp
 * dividers on the same RecyclerView. The listener must be set through setOnOperateClickListener
 * before a row is tapped, or a new choice is dropped silently.
 */
package com.dallavan.pool.main.wallet.dialog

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
import com.dallavan.pool.utils.DensityUtils as DisplayUtil
import com.dallavan.pool.widget.dialog.base.BaseDialog
import com.dallavan.pool.widget.dialog.base.DialogConfig
import com.dallavan.pool.widget.recyclerview.LinearItemDecoration
import java.util.ArrayList

class EditThresholdDialog : BaseDialog() {
    
    companion object {
        fun newInstance(thresholds: List<String>, currentThreshold: String): EditThresholdDialog {
            val dialog = EditThresholdDialog()
            val bundle = Bundle()
            // Copies into a java.util.ArrayList because a plain List is not guaranteed to be
            // Serializable; requestDatas casts it back to a MutableList.
            val arrayList = ArrayList<String>(thresholds)
            bundle.putSerializable("thresholds", arrayList)
            bundle.putString("current", currentThreshold)
            dialog.arguments = bundle
            return dialog
        }
    }
    private var currentThreshold: String = ""
    private var thresholds: List<String>? = null
    override fun getContentLayoutId(): Int {
        return R.layout.dialog_edit_threshold
    }
    
    override fun getPadding(): DialogConfig {
        val padding = DialogConfig()
        // Gives 8dp on every side: left and right share one converted value, and top and bottom
        // share another.
        padding.left = DisplayUtil.dp2px(8F); padding.right = padding.left
        padding.top = DisplayUtil.dp2px(8F); padding.bottom = padding.top
        return padding
    }

    private var thresholdListener: ThresholdSelectListener? = null
    override fun bindCloseView(view: View) {
        super.bindCloseView(view)
        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // Uses !! on mContainerView, so the content layout must already be inflated when this
        // runs.
        mContainerView!!.findViewById<RecyclerView>(R.id.rv_thresholds).layoutManager = layoutManager
        val decorationColor = ContextCompat.getColor(context!!, R.color.color_dialog_item_context_color)
        mContainerView!!.findViewById<RecyclerView>(R.id.rv_thresholds).addItemDecoration(
                LinearItemDecoration(decorationColor, DisplayUtil.dp2px(1F), true, false))
    }

    fun setOnOperateClickListener(onOperateClickListener: ThresholdSelectListener) {
        thresholdListener = onOperateClickListener
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun requestDatas() {
        super.requestDatas()
        // A missing thresholds argument throws instead of showing an empty list.
        val thresholdsList = arguments?.getSerializable("thresholds") ?: throw NullPointerException("null cannot be cast to non-null type kotlin.collections.MutableList<kotlin.String>")
        thresholds = thresholdsList as MutableList<String>
        // getString may return null, and toString on that null gives the text "null", so no row is
        // marked unless one reads exactly that.
        currentThreshold = arguments!!.getString("current").toString()
        val rvPayback = mContainerView?.findViewById<RecyclerView>(R.id.rv_thresholds)
        rvPayback?.adapter = ThresholdsAdapter()
    }

    inner class ThresholdsAdapter : RecyclerView.Adapter<ThresholdsAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, i: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_current_thresholds, parent, false)
            return ViewHolder(view)
        }

        /**
         * The tick shows only when the row equals currentThreshold by string equality, so
         * duplicate values in the list would all be ticked.
         */
        override fun onBindViewHolder(viewHolder: ViewHolder, i: Int) {
            val stringValue = thresholds?.get(i)
            viewHolder.itemView.findViewById<TextView>(R.id.tx_threshold).text = stringValue
            viewHolder.itemView.findViewById<ImageView>(R.id.image_current_threshold).visibility = if (stringValue == currentThreshold) View.VISIBLE else View.GONE
            viewHolder.itemView.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(view: View) {
                        // Tapping the row that is already current only closes the dialog. Any
                        // other row closes it first and then passes its value to the listener, so
                        // the listener runs after dismiss was requested.
                        if (stringValue == currentThreshold) {
                            dismiss()
                        } else {
                            dismiss()
                            if (stringValue != null) thresholdListener?.onThresholdSelected(stringValue)
                        }
                    }
                }
            )
        }

        override fun getItemCount(): Int {
            // Reports zero rows until requestDatas has filled thresholds.
            return thresholds?.size ?: 0
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    }

    interface ThresholdSelectListener {
        fun onThresholdSelected(str: String)
    }
}
