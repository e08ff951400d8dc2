/*
 * Shows a centered confirmation dialog for deleting a mining-share receiving user. newInstance
 * puts the user name into the fragment arguments. getBundleData reads the name back, escapes it
 * and formats it into an HTML string resource for the message. Callers attach the confirm action
 * with setOnConfirmClickListener, which returns the fragment for chaining. Confirm runs that
 * action and dismisses the dialog, while cancel only dismisses it.
 */
package com.dallavan.pool.main.miner.setting.share

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import com.dallavan.pool.R
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.databinding.DialogDeleteMiningShareUserBinding
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.widget.dialog.base.BaseBindingDialogFragment
import com.dallavan.pool.widget.dialog.base.DialogPaddingParams

class MiningShareDeleteDialogFragment : BaseBindingDialogFragment<DialogDeleteMiningShareUserBinding>() {
    private lateinit var mOnConfirmClickListener: () -> Unit

    /**
     * This gives the dialog 16dp of horizontal padding on each side.
     */
    override fun createDialogPaddingParams(paddingParams: DialogPaddingParams) {
        paddingParams.left = 16f.dp2px()
        paddingParams.right = 16f.dp2px()
    }

    override fun getDialogLocation(): Int {
        return Gravity.CENTER
    }

    override fun getBundleData() {
        super.getBundleData()
        // htmlEncode escapes characters such as < and & so the name shows as text instead of being
        // read as markup by Html.fromHtml. A missing name becomes empty.
        val acceptUser = TextUtils.htmlEncode(mBundle?.getString(ACCEPT_USER) ?: "")
        // The overload that takes flags exists only from API 24, so older devices use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            binding.dialogDeleteMiningShareUser.text =
                Html.fromHtml(getString(R.string.hint_delete_mining_share_user, acceptUser), 63)
        } else {
            binding.dialogDeleteMiningShareUser.text =
                Html.fromHtml(getString(R.string.hint_delete_mining_share_user, acceptUser))
        }
    }

    fun setOnConfirmClickListener(onConfirmClickListener: () -> Unit): MiningShareDeleteDialogFragment {
        mOnConfirmClickListener = onConfirmClickListener
        return this
    }

    override fun registerListener() {
        super.registerListener()

        binding.dialogConfirm.setOnClickListener {
            // A tap that ClickUtils.isFastClick flags is ignored, which keeps the callback from
            // running twice on a double tap.
            if (ClickUtils.isFastClick(it)) return@setOnClickListener
            // The listener is not restored when the dialog is recreated, so it is invoked only
            // if setOnConfirmClickListener has been called.
            if (::mOnConfirmClickListener.isInitialized) mOnConfirmClickListener.invoke()
            // The dialog is dismissed after the callback runs, whether or not a callback was set.
            dismiss()
        }

        binding.dialogCancel.setOnClickListener {
            dismiss()
        }
    }

    companion object {
        private const val ACCEPT_USER = "accept_user"

        /**
         * The name travels in the arguments Bundle, which the fragment framework restores on
         * recreation, unlike the confirm listener.
         */
        fun newInstance(acceptUser: String): MiningShareDeleteDialogFragment {
            val args = Bundle()
            args.putString(ACCEPT_USER, acceptUser)
            val fragment = MiningShareDeleteDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }

}
