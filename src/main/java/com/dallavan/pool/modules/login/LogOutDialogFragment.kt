/*
 * Shows a logout confirmation dialog on a binding-based base dialog and adds 8dp of padding on the
 * left and right. Cancel only dismisses the dialog. Confirm ignores fast repeat clicks, dismisses
 * the dialog, then notifies the listener set through setOnConfirmClickListener.
 */
package com.dallavan.pool.modules.login

import androidx.compose.runtime.internal.StabilityInferred
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.databinding.DialogLoginOutBinding
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.widget.dialog.base.BaseBindingDialogFragment
import com.dallavan.pool.widget.dialog.base.DialogPaddingParams

@StabilityInferred(parameters = 0)
class LogOutDialogFragment : BaseBindingDialogFragment<DialogLoginOutBinding>() {
    /**
     * Stays null until a listener is set, and then confirm only closes the dialog.
     */
    private var mOnConfirmClickListener: OnConfirmClickListener? = null

    override fun createDialogPaddingParams(paddingParams: DialogPaddingParams) {
        paddingParams.left = 8f.dp2px()
        paddingParams.right = 8f.dp2px()
    }

    override fun registerListener() {
        super.registerListener()
        // The layout's cancel keeps its binding id, not the cancel_dialog_id the base class wires.
        binding.dialogCancerViewId.setOnClickListener { dismiss() }
        binding.txConfirm.setOnClickListener {
            if (ClickUtils.isFastClick(it)) {
                return@setOnClickListener
            }
            // The dialog is dismissed before the callback runs, so it is already closing when the
            // caller starts its logout work.
            dismiss()
            mOnConfirmClickListener?.onConfirmClick()
        }
    }

    fun setOnConfirmClickListener(listener: OnConfirmClickListener) {
        mOnConfirmClickListener = listener
    }

    interface OnConfirmClickListener {
        fun onConfirmClick()
    }
}
