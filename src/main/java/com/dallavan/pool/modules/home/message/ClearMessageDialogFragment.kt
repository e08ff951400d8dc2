package com.dallavan.pool.modules.home.message

import android.view.Gravity
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.databinding.DialogClearMessageBinding
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.widget.dialog.base.BaseBindingDialogFragment
import com.dallavan.pool.widget.dialog.base.DialogPaddingParams

class ClearMessageDialogFragment : BaseBindingDialogFragment<DialogClearMessageBinding>() {

    /**
     * Set through setOnConfirmClickListener before the confirm button is tapped; if it is unset
     * (the dialog was recreated), confirming only dismisses the dialog.
     */
    private lateinit var mOnConfirmClickListener: (noMorePopups: Boolean) -> Unit

    /**
     * 配置弹窗的内边距参数
     */
    override fun createDialogPaddingParams(paddingParams: DialogPaddingParams) {
        paddingParams.apply {
            this.left = 16f.dp2px()
            this.right = 16f.dp2px()
        }
    }

    override fun getDialogLocation(): Int = Gravity.CENTER

    override fun registerListener() {
        super.registerListener()

        binding.dialogClearMessageConfirm.setOnClickListener { view ->
            // Ignore repeated taps in quick succession
            if (ClickUtils.isFastClick(view)) {
                return@setOnClickListener
            }
            // Passes the checkbox state to the caller before the dialog closes, so the choice is
            // delivered even though dismiss follows.
            if (::mOnConfirmClickListener.isInitialized) mOnConfirmClickListener(binding.cboxNoMorePopups.isChecked)

            dismiss()
        }
    }

    /**
     * Returns this so the call can be chained after newInstance().
     */
    fun setOnConfirmClickListener(onConfirmClickListener: (noMorePopups: Boolean) -> Unit): ClearMessageDialogFragment {
        mOnConfirmClickListener = onConfirmClickListener

        return this
    }

    companion object {
        fun newInstance(): ClearMessageDialogFragment {
            return ClearMessageDialogFragment()
        }

    }

}
