/*
 * Shows a centred tip dialog about an account. The factory stores the account and a hint flag as
 * arguments, and getBundleData reads them back to choose and format the message. The confirm
 * button runs an optional callback set through setOnConfirmClickListener and then dismisses the
 * dialog.
 */
package com.dallavan.pool.main.mine.accountmanage

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.View
import com.dallavan.pool.R
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.base.extensions.toHtml
import com.dallavan.pool.databinding.DialogAccountManagementTipBinding
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.widget.dialog.base.BaseBindingDialogFragment
import com.dallavan.pool.widget.dialog.base.DialogPaddingParams

class AccountManagementTipDialogFragment : BaseBindingDialogFragment<DialogAccountManagementTipBinding>() {
    companion object {
        private const val ACCOUNT = "account"
        private const val IS_HINT = "isHint"
        /**
         * Puts both inputs in the fragment arguments so getBundleData can read them back under the
         * same keys; isHint picks the hint wording over the authorize wording.
         */
        fun newInstance(account: String, isHint: Boolean): AccountManagementTipDialogFragment {
            val bundle = Bundle().apply {
                putString(ACCOUNT, account)
                putBoolean(IS_HINT, isHint)
            }
            val fragment = AccountManagementTipDialogFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Set through setOnConfirmClickListener; when it is unset, as after the fragment is
     * recreated, tapping confirm only dismisses the dialog.
     */
    private lateinit var mOnConfirmClickListener: () -> Unit
    /**
     * Sets 16dp of padding on the left and right of the dialog; top and bottom padding are not
     * touched here.
     */
    override fun createDialogPaddingParams(paddingParams: DialogPaddingParams) {
        paddingParams.apply {
            left = 16f.dp2px()
            right = 16f.dp2px()
        }
    }

    override fun getBundleData() {
        super.getBundleData()
        // A missing account becomes an empty string, so the placeholder in the format string is
        // filled with nothing rather than the text null.
        val account = mBundle?.getString(ACCOUNT) ?: ""
        val isHint = mBundle?.getBoolean(IS_HINT) ?: false
        // Only hint mode hides the second tip line; in authorize mode it stays as laid out. Views
        // are written here, so the binding must already be inflated when this runs.
        if (isHint) binding.dialogAccountHintTip2.visibility = View.GONE
        if (Build.VERSION.SDK_INT >= 24) {
            // The account is formatted into the string resource first, and the whole result is
            // then parsed as HTML, so any markup inside the account is parsed too.
            if (isHint) binding.dialogAccountHintTip1.text = Html.fromHtml(getString(R.string.account_hint_tip_1, account), Html.FROM_HTML_MODE_COMPACT)
            else binding.dialogAccountHintTip1.text = Html.fromHtml(getString(R.string.account_authorize_hint_tip_1, account), Html.FROM_HTML_MODE_COMPACT)
        } else {
            // Html.fromHtml with flags needs API 24
            if (isHint) binding.dialogAccountHintTip1.text = getString(R.string.account_hint_tip_1, account).toHtml()
            else binding.dialogAccountHintTip1.text = getString(R.string.account_authorize_hint_tip_1, account).toHtml()
        }
    }

    override fun registerListener() {
        super.registerListener()
        // A fast repeat tap is ignored. On an accepted tap the callback runs before dismiss, so it
        // runs while the dialog is still showing.
        binding.dialogConfirm.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) return@setOnClickListener
            if (::mOnConfirmClickListener.isInitialized) mOnConfirmClickListener.invoke()
            dismiss()
        }
        binding.dialogCancel.setOnClickListener { dismiss() }
    }

    /**
     * Returns this so the call can be chained after newInstance.
     */
    fun setOnConfirmClickListener(onConfirmClickListener: () -> Unit): AccountManagementTipDialogFragment {
        mOnConfirmClickListener = onConfirmClickListener
        return this
    }

    override fun getDialogLocation(): Int {
        return Gravity.CENTER
    }
}
