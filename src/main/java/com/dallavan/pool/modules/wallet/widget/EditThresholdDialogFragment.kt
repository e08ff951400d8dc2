/*
 * Presents a list of threshold strings in a dialog, marks the one equal to the current threshold
 * and reports a different choice through OnOperateClickListener. newInstance packs the list and
 * the current value into the fragment arguments. requestDatas unpacks them into mThresholds and
 * mCurrentThreshold and only then attaches ThresholdsAdapter, which reads those two fields on
 * every bind. Any row tap closes the dialog.
 */
package com.dallavan.pool.modules.wallet.widget

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dylanc.viewbinding.getBinding
import com.dallavan.pool.R
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.databinding.DialogEditWithdrawThresholdBinding
import com.dallavan.pool.databinding.RecyclerViewEditThresholdBinding
import com.dallavan.pool.widget.dialog.base.BaseBindingDialogFragment
import com.dallavan.pool.widget.dialog.base.DialogPaddingParams
import com.dallavan.pool.widget.recyclerview.LinearItemDecoration

import java.util.ArrayList

class EditThresholdDialogFragment : BaseBindingDialogFragment<DialogEditWithdrawThresholdBinding>() {

    companion object {
        private const val KEY_THRESHOLDS = "thresholds"
        private const val KEY_CURRENT = "current"

        fun newInstance(thresholds: List<String>, currentThreshold: String): EditThresholdDialogFragment {
            return EditThresholdDialogFragment().apply {
                val bundle = Bundle()
                // The list is copied into an ArrayList because putSerializable needs a
                // Serializable value, and the List type is not declared as one.
                bundle.putSerializable(KEY_THRESHOLDS, ArrayList(thresholds))
                bundle.putString(KEY_CURRENT, currentThreshold)
                arguments = bundle
            }
        }
    }

    private var mOnOperateClickListener: OnOperateClickListener? = null
    private var mThresholds: List<String>? = null
    private var mCurrentThreshold = ""

    /**
     * Sets 8dp left and right padding values for the dialog.
     */
    override fun createDialogPaddingParams(paddingParams: DialogPaddingParams) {
        paddingParams.left = 8.0f.dp2px()
        paddingParams.right = 8.0f.dp2px()
    }

    override fun initializeViews(contentView: View) {
        super.initializeViews(contentView)
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        binding.rvThresholds.layoutManager = layoutManager
        val color = ContextCompat.getColor(requireContext(), R.color.stroke_1)
        binding.rvThresholds.addItemDecoration(LinearItemDecoration(color, 1.0f.dp2px(), true, false))
    }

    override fun requestDatas() {
        super.requestDatas()
        mThresholds = arguments?.getSerializable(KEY_THRESHOLDS) as MutableList<String>
        // newInstance always stores a string under KEY_CURRENT, so for fragments built through it
        // this returns that exact value.
        mCurrentThreshold = arguments?.getString(KEY_CURRENT).toString()
        binding.rvThresholds.adapter = ThresholdsAdapter()
    }

    inner class ThresholdsAdapter : RecyclerView.Adapter<ThresholdsAdapter.ViewHolder>() {

        inner class ViewHolder(val binding: RecyclerViewEditThresholdBinding) : RecyclerView.ViewHolder(binding.root)

        /**
         * Reports zero rows until requestDatas has filled mThresholds.
         */
        override fun getItemCount(): Int = if (mThresholds != null) mThresholds!!.size else 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.recycler_view_edit_threshold, parent, false)
            val binding = view.getBinding<RecyclerViewEditThresholdBinding>()
            return ViewHolder(binding)
        }

        override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
            var threshold: String? = null
            if (mThresholds != null) {
                threshold = mThresholds!![position]
            }
            viewHolder.binding.txThreshold.text = threshold
            // Matching uses plain string equality: with thresholds ["10","50","100"] and current
            // "50", only the second row shows the check image.
            viewHolder.binding.imageCurrentThreshold.visibility =
                if (threshold == mCurrentThreshold) View.VISIBLE else View.GONE

            viewHolder.binding.root.setOnClickListener {
                // Tapping the current threshold only closes the dialog, so the listener is called
                // only when the choice actually changes.
                if (threshold == mCurrentThreshold) {
                    dismiss()
                } else {
                    dismiss()
                    threshold?.let {
                        mOnOperateClickListener?.onUpdate(it)
                    }
                }
            }
        }
    }

    /**
     * Without a listener, row taps still dismiss the dialog but report nothing.
     */
    fun setOnOperateClickListener(onOperateClickListener: OnOperateClickListener) {
        mOnOperateClickListener = onOperateClickListener
    }

    /**
     * Because this is a fun interface, a lambda such as { threshold -> ... } can be passed for it.
     */
    fun interface OnOperateClickListener {
        fun onUpdate(threshold: String)
    }
}
