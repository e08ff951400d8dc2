/*
 * Shows a centered dialog with a title, a scrollable body text, a detail button that runs a
 * no-argument callback, and a close view. newInstance stores the title and content in the
 * arguments. getBundleData reads them from mBundle into the two text views. registerListener wires
 * up both buttons.
 */
package com.dallavan.pool.main.main.dialog

import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.databinding.DialogOperationBinding
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.widget.dialog.base.BaseBindingDialogFragment
import com.dallavan.pool.widget.dialog.base.DialogPaddingParams

class OperationDialogFragment : BaseBindingDialogFragment<DialogOperationBinding>() {

    private var mOnConfirmClickListener: (() -> Unit)? = null

    /**
     * newInstance writes with these keys and getBundleData reads with them, so both sides must use
     * the same names.
     */
    companion object {
        private const val TITLE = "title"
        private const val CONTENT = "content"

        fun newInstance(title: String?, content: String?): OperationDialogFragment {
            val args = Bundle()
            args.putString(TITLE, title)
            args.putString(CONTENT, content)
            args.putBoolean(KEY_CANCELED_TOUCH_OUTSIDE, false)
            val fragment = OperationDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun createDialogPaddingParams(paddingParams: DialogPaddingParams) {
        paddingParams.left = 20f.dp2px()
        paddingParams.right = 20f.dp2px()
    }

    /**
     * A missing string becomes empty text, so the views are always assigned.
     * ScrollingMovementMethod lets long content scroll inside its TextView.
     */
    override fun getBundleData() {
        super.getBundleData()
        val title: String = mBundle?.getString(TITLE) ?: ""
        val content: String = mBundle?.getString(CONTENT) ?: ""
        binding.tvTitle.text = title
        binding.tvContent.text = content
        binding.tvContent.movementMethod = ScrollingMovementMethod()
    }

    override fun registerListener() {
        super.registerListener()
        // Clicks flagged by ClickUtils.isFastClick are ignored here. Any other click runs the
        // callback, if one was set, and only then dismisses the dialog.
        binding.tvSeeDetail.setOnClickListener {
            if (ClickUtils.isFastClick(it)) return@setOnClickListener
            mOnConfirmClickListener?.invoke()
            dismiss()
        }

        // The close view only dismisses. It has no fast-click check and never runs the callback.
        binding.dialogCancerViewId.setOnClickListener {
            dismiss()
        }
    }

    fun setOnConfirmClickListener(
        onConfirmClickListener: () -> Unit
    ): OperationDialogFragment {
        this.mOnConfirmClickListener = onConfirmClickListener
        return this
    }

    override fun getDialogLocation(): Int {
        return Gravity.CENTER
    }

}
