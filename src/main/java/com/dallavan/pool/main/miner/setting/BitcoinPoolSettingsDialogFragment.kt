/*
 * Dialog asking the user to confirm turning auto mining on or off. newInstance stores the flag in
 * the arguments, and getBundleData swaps in the closing texts when it is false. Confirm runs the
 * optional callback and then dismisses; cancel only dismisses. The dialog is centered with 28dp
 * side padding.
 */
package com.dallavan.pool.main.miner.setting

import android.os.Bundle
import android.view.Gravity
import android.view.View
import com.dallavan.pool.R
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.databinding.DialogAutoMiningTipBinding
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.widget.dialog.base.BaseBindingDialogFragment
import com.dallavan.pool.widget.dialog.base.DialogPaddingParams

class BitcoinPoolSettingsDialogFragment : BaseBindingDialogFragment<DialogAutoMiningTipBinding>() {

    companion object {
        /**
         * Arguments key shared by newInstance and getBundleData.
         */
        private const val IS_OPEN_AUTO_MINING = "is_open_auto_mining"

        fun newInstance(isOpen: Boolean): BitcoinPoolSettingsDialogFragment {
            val bundle = Bundle()
            bundle.putBoolean(IS_OPEN_AUTO_MINING, isOpen)
            val fragment = BitcoinPoolSettingsDialogFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Must be set through setOnConfirmClickListener before the dialog is shown, or a confirm click
     * only dismisses the dialog.
     */
    private lateinit var mOnConfirmClickListener: () -> Unit

    override fun createDialogPaddingParams(paddingParams: DialogPaddingParams) {
        paddingParams.left = 28F.dp2px()
        paddingParams.right = 28F.dp2px()
    }

    override fun getDialogLocation(): Int = Gravity.CENTER

    /**
     * Returns 0 in place of a window animation resource.
     */
    override fun getWindowAnimation(): Int = 0

    override fun getBundleData() {
        super.getBundleData()
        // A local copy lets the nullable property be smart-cast below.
        val mBundle = mBundle
        // getBoolean defaults to false, so a bundle without the key also gets the closing texts; a
        // null bundle keeps the layout's own texts.
        if (mBundle != null && !mBundle.getBoolean(IS_OPEN_AUTO_MINING)) {
            binding.dialogTitle.text = getString(R.string.setting_close_auto_mine_title)
            binding.dialogAutoMiningConfirm.text = getString(R.string.dialog_confirm)
            binding.dialogContent2.visibility = View.GONE
            binding.dialogContent1.text = getString(R.string.setting_close_auto_mine_content_1)
            binding.dialogContent3.text = resources.getString(R.string.setting_close_auto_mine_content_3)
        }
    }

    override fun registerListener() {
        super.registerListener()
        binding.dialogAutoMiningConfirm.setOnClickListener {
            // Repeated fast taps are ignored, so the callback does not run twice.
            if (ClickUtils.isFastClick(it)) return@setOnClickListener
            // The callback runs before dismiss while the fragment is still attached.
            if (::mOnConfirmClickListener.isInitialized) mOnConfirmClickListener.invoke()
            dismiss()
        }
        binding.dialogAutoMiningCancel.setOnClickListener { dismiss() }
    }

    /**
     * Returns this so it can be chained after newInstance.
     */
    fun setOnConfirmClickListener(onConfirmClickListener: () -> Unit): BitcoinPoolSettingsDialogFragment {
        this.mOnConfirmClickListener = onConfirmClickListener
        return this
    }
}
