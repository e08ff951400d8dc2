/*
 * Shows a centred dialog that asks the user to confirm removing a share account. newInstance
 * stores the account in the arguments, and getBundleData reads it back and renders it into an
 * HTML-formatted message. The confirm button runs the callback given to setOnConfirmClickListener
 * and then closes the dialog. Callers should chain that setter right after newInstance, before
 * showing the dialog, because the callback is kept only in memory.
 */
package com.dallavan.pool.modules.miner.setting.share

import android.os.Bundle
import android.text.Html
import android.view.Gravity
import com.dallavan.pool.R
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.databinding.DialogDeleteMiningShareUserBinding
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.widget.dialog.base.BaseBindingDialogFragment
import com.dallavan.pool.widget.dialog.base.DialogPaddingParams

class MiningShareDeleteDialogFragment : BaseBindingDialogFragment<DialogDeleteMiningShareUserBinding>() {

    /**
     * Set through setOnConfirmClickListener. A dialog recreated by the system has none, and its
     * confirm only closes it.
     */
    private lateinit var mOnConfirmClickListener: () -> Unit

    override fun createDialogPaddingParams(paddingParams: DialogPaddingParams) {
        paddingParams.left = 16f.dp2px()
        paddingParams.right = 16f.dp2px()
    }

    override fun getBundleData() {
        super.getBundleData()
        // Missing arguments fall back to an empty name, so the message still renders, with a blank
        // account.
        val acceptUser = mBundle?.getString(ACCEPT_USER) ?: ""
        // The Html.fromHtml overload that takes flags exists only from API 24 (N), so older
        // devices use the one-argument form, which is deprecated on newer ones.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            // The account is formatted into the string resource before parsing, so the resource's
            // markup is shown as styled text.
            binding.dialogDeleteMiningShareUser.text = Html.fromHtml(
                getString(R.string.add_mining_share_delete_params, acceptUser),
                Html.FROM_HTML_MODE_COMPACT
            )
        } else {
            @Suppress("DEPRECATION")
            binding.dialogDeleteMiningShareUser.text =
                Html.fromHtml(getString(R.string.add_mining_share_delete_params, acceptUser))
        }
    }

    override fun registerListener() {
        super.registerListener()
        binding.dialogConfirm.setOnClickListener { view ->
            // Ignore repeated taps in quick succession
            if (ClickUtils.isFastClick(view)) {
                return@setOnClickListener
            }
            // The callback runs before dismiss, while the fragment is still attached.
            if (::mOnConfirmClickListener.isInitialized) mOnConfirmClickListener.invoke()
            dismiss()
        }

        binding.dialogCancel.setOnClickListener {
            dismiss()
        }
    }

    override fun getDialogLocation(): Int {
        return Gravity.CENTER
    }

    /**
     * Returns this so the call can be chained after newInstance. The callback is not written to
     * the arguments.
     */
    fun setOnConfirmClickListener(onConfirmClickListener: () -> Unit): MiningShareDeleteDialogFragment {
        this.mOnConfirmClickListener = onConfirmClickListener
        return this
    }

    companion object {

        private const val ACCEPT_USER = "accept_user"

        /**
         * The account goes into the arguments bundle rather than a field, so the framework keeps
         * it when it recreates the fragment.
         */
        fun newInstance(acceptUser: String) =
            MiningShareDeleteDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(ACCEPT_USER, acceptUser)
                }
            }
    }
}
