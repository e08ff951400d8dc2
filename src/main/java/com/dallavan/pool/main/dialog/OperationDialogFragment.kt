/*
 * Centered dialog that shows a title and a scrollable body passed in as arguments. Its detail
 * button runs the caller's callback and then closes the dialog, while the cancel view only closes
 * it. The callback is attached through the chainable setOnConfirmClickListener.
 */
package com.dallavan.pool.main.dialog

import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.databinding.DialogOperationBinding
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.widget.dialog.base.BaseBindingDialogFragment
import com.dallavan.pool.widget.dialog.base.DialogPaddingParams

class OperationDialogFragment : BaseBindingDialogFragment<DialogOperationBinding>() {
    companion object {
        private const val TITLE = "title"
        private const val CONTENT = "content"
        fun newInstance(title: String?, content: String?): OperationDialogFragment {
            val args = Bundle().apply {
                putString(TITLE, title)
                putString(CONTENT, content)
                putBoolean(BaseBindingDialogFragment.KEY_CANCELED_TOUCH_OUTSIDE, false)
            }
            return OperationDialogFragment().apply {
                arguments = args
            }
        }
    }

    private var mOnConfirmClickListener: (() -> Unit)? = null


    override fun createDialogPaddingParams(paddingParams: DialogPaddingParams) {
        paddingParams.left = 20F.dp2px()
        paddingParams.right = 20F.dp2px()
    }

    override fun getBundleData() {
        super.getBundleData()
        // Null or missing values show as empty text.
        val title = mBundle?.getString(TITLE) ?: ""
        val content = mBundle?.getString(CONTENT) ?: ""
        binding.tvTitle.text = title
        binding.tvContent.text = content
        // Lets long content scroll inside the TextView instead of being cut off.
        binding.tvContent.movementMethod = ScrollingMovementMethod()
    }

    override fun registerListener() {
        super.registerListener()
        binding.tvSeeDetail.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) {
                return@setOnClickListener
            }
            mOnConfirmClickListener?.invoke()
            dismiss()
        }
        // Closes the dialog without invoking the confirm callback.
        binding.dialogCancerViewId.setOnClickListener {
            dismiss()
        }
    }

    override fun getDialogLocation() = Gravity.CENTER

    fun setOnConfirmClickListener(
        onConfirmClickListener: () -> Unit
    ): OperationDialogFragment {
        mOnConfirmClickListener = onConfirmClickListener
        return this
    }
}
