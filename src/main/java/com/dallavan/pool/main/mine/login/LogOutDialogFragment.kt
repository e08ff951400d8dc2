/*
 * Shows the confirmation dialog for logging out and reports the confirm tap to a caller-set
 * listener. The dialog closes itself before the callback runs.
 */
package com.dallavan.pool.main.mine.login

import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.databinding.DialogLogOutBinding
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.widget.dialog.base.BaseBindingDialogFragment
import com.dallavan.pool.widget.dialog.base.DialogPaddingParams

/**
 * describe : 退出账号二次确认
 *
 */
class LogOutDialogFragment : BaseBindingDialogFragment<DialogLogOutBinding>() {
    /**
     * Stays null until setOnConfirmClickListener is called; with no listener, confirming only
     * closes the dialog.
     */
    private var mOnConfirmClickListener: OnConfirmClickListener? = null
    override fun createDialogPaddingParams(paddingParams: DialogPaddingParams) {
        paddingParams.apply {
            // Sets an 8dp inset on the left and right of the dialog, converted to pixels.
            left = 8F.dp2px()
            right = 8F.dp2px()
        }
    }
    override fun registerListener() {
        super.registerListener()

        binding.txConfirm.setOnClickListener {
            // Repeat taps that ClickUtils flags as fast are dropped, so the callback does not run
            // twice.
            if (ClickUtils.isFastClick(it)) {
                return@setOnClickListener
            }
            // Dismissal comes before the callback, so the listener runs after the dialog has been
            // asked to close.
            dismiss()
            mOnConfirmClickListener?.onConfirmClick()
        }
    }

    fun setOnConfirmClickListener(listener: OnConfirmClickListener) {
        this.mOnConfirmClickListener = listener
    }

    interface OnConfirmClickListener {
        fun onConfirmClick()
    }
}
