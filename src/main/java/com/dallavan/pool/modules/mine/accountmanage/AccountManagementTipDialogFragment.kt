/*
 * Shows a centered dialog about an account, inset 16dp on the left and right. It reads the account
 * string and an isHint flag from its arguments. With isHint set, the dialog uses the
 * open-agreement text and hides the second tip line; otherwise it uses the account-creation text.
 * In both cases the account is formatted into the string and rendered as HTML. Confirm runs the
 * optional callback and then dismisses, while cancel only dismisses.
 */
package com.dallavan.pool.modules.mine.accountmanage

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

/**
 * Call setOnConfirmClickListener before the user can tap confirm. When it is unset, as after the
 * fragment is recreated, tapping confirm only dismisses the dialog.
 */
class AccountManagementTipDialogFragment : BaseBindingDialogFragment<DialogAccountManagementTipBinding>() {
    /**
     * Declared lateinit with no default, so the confirm handler checks isInitialized before
     * invoking it; an unset listener is skipped rather than throwing.
     */
    private lateinit var mOnConfirmClickListener: () -> Unit
    companion object {
        private const val ACCOUNT = "account"
        private const val IS_HINT = "isHint"

        /**
         * Account and flag travel in the arguments bundle, which Android restores when the
         * fragment is recreated; the listener does not.
         */
        fun newInstance(account: String, isHint: Boolean): AccountManagementTipDialogFragment {
            val bundle = Bundle()
            bundle.putString(ACCOUNT, account)
            bundle.putBoolean(IS_HINT, isHint)
            val fragment = AccountManagementTipDialogFragment()
            fragment.arguments = bundle
            return fragment
        }
    }


    override fun createDialogPaddingParams(paddingParams: DialogPaddingParams) {
        paddingParams.left = 16f.dp2px()
        paddingParams.right = 16f.dp2px()
    }

    override fun getDialogLocation(): Int {
        return  Gravity.CENTER
    }

    override fun getBundleData() {
        super.getBundleData()
        // Missing arguments fall back to an empty account and isHint false, which selects the
        // creation text.
        val account = mBundle?.getString(ACCOUNT) ?: ""
        val isHint = mBundle?.getBoolean(IS_HINT) ?: false
        if (isHint){
            binding.dialogAccountHintTip2.visibility = View.GONE
        }
        // Html.fromHtml with a mode flag exists only from API 24 (N); older devices use the
        // project's toHtml extension on the same formatted string instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
           if (isHint){
               binding.dialogAccountHintTip1.text = Html.fromHtml(
                   getString(R.string.account_open_agreement_hint_tip_1,account),
                   Html.FROM_HTML_MODE_COMPACT
               )
           }else{
               binding.dialogAccountHintTip1.text = Html.fromHtml(
                   getString(R.string.account_creat_hint_tip_1,account),
                   Html.FROM_HTML_MODE_COMPACT
               )
           }
        }else{
            if (isHint){
                binding.dialogAccountHintTip1.text = getString(R.string.account_open_agreement_hint_tip_1,account).toHtml()
            }else{
                binding.dialogAccountHintTip1.text = getString(R.string.account_creat_hint_tip_1,account).toHtml()
            }
        }
    }

    override fun registerListener() {
        super.registerListener()
        binding.dialogConfirm.setOnClickListener {
            // When ClickUtils.isFastClick reports a rapid repeat, the tap returns early without
            // running the callback or dismissing.
            if (ClickUtils.isFastClick(it)) return@setOnClickListener
            if (::mOnConfirmClickListener.isInitialized) mOnConfirmClickListener.invoke()
            dismiss()
        }
        binding.dialogCancel.setOnClickListener {
            // Cancel has no fast-click check and never runs the confirm callback.
            dismiss()
        }
    }
    /**
     * Returns this for chaining, e.g. newInstance(account, true).setOnConfirmClickListener { ... }
     * before showing.
     */
    fun setOnConfirmClickListener(onConfirmClickListener: () -> Unit): AccountManagementTipDialogFragment {
        this.mOnConfirmClickListener = onConfirmClickListener
        return this
    }
}
