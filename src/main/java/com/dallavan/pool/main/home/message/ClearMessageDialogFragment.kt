/*
 * A centered confirmation dialog, inset 16 dp on the left and right, whose confirm button passes
 * the state of the "no more popups" checkbox to a caller-supplied callback and then closes.
 * Callers chain newInstance() with setOnConfirmClickListener before showing it.
 */
package com.dallavan.pool.main.home.message

import android.view.Gravity
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.databinding.DialogClearMessageBinding
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.widget.dialog.base.BaseBindingDialogFragment
import com.dallavan.pool.widget.dialog.base.DialogPaddingParams

class ClearMessageDialogFragment :BaseBindingDialogFragment<DialogClearMessageBinding>(){

    companion object {
        fun newInstance(): ClearMessageDialogFragment {
            return ClearMessageDialogFragment()
        }
    }

    /**
     * Set through setOnConfirmClickListener before the confirm button is tapped; if it is
     * unset, confirming only dismisses the dialog.
     */
    private lateinit var mOnConfirmClickListener: (Boolean) -> Unit

    override fun createDialogPaddingParams(paddingParams: DialogPaddingParams) {
        paddingParams.left = 16f.dp2px()
        paddingParams.right = 16f.dp2px()
    }

    override fun getDialogLocation(): Int {
        return Gravity.CENTER
    }

    override fun registerListener() {
        // Calling super first keeps whatever listeners the base dialog registers.
        super.registerListener()
        binding.dialogClearMessageConfirm.setOnClickListener { view ->
            // Ignore repeated taps in quick succession
            if (ClickUtils.isFastClick(view)) {
                return@setOnClickListener
            }
            // The checkbox is read at tap time, so the callback receives true only if it is ticked
            // at that moment.
            val needToast = binding.cboxNoMorePopups.isChecked
            // The isInitialized check avoids the exception Kotlin throws when reading an unset
            // lateinit property.
            if (::mOnConfirmClickListener.isInitialized) mOnConfirmClickListener.invoke(needToast)
            dismiss()
        }
    }

    fun setOnConfirmClickListener(onConfirmClickListener: (Boolean) -> Unit): ClearMessageDialogFragment {
        mOnConfirmClickListener = onConfirmClickListener
        // Returning this lets setup chain onto newInstance().
        return this
    }
}
