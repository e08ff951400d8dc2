/*
 * Shows the account-deletion confirmation page for either the signed-in user or an account passed
 * in the intent. dealIntent reads that account first, then initDatas fills the warning text and
 * asks the view model for asset info. The observer stores the result and decides whether a second
 * checkbox about cash appears. The next button depends on every visible checkbox being checked.
 * Clicking it leads to DeleteAccountVerifyActivity, through a warning dialog when cash is shown,
 * and closes this page.
 */
package com.dallavan.pool.modules.mine.safecenter.account

import android.annotation.SuppressLint
import android.view.View
import com.didi.drouter.annotation.Router
import com.didi.drouter.api.DRouter
import com.dallavan.pool.R
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.base.BaseBindingActivity
import com.dallavan.pool.base.extensions.isVisible
import com.dallavan.pool.base.extensions.toHtml
import com.dallavan.pool.databinding.ActivityDeleteAccountBinding
import com.dallavan.pool.modules.mine.safecenter.account.model.DeleteAccountInfo
import com.dallavan.pool.utils.BigDecimalUtil
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.widget.dialog.WarnDialogFragment
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
@Router(path = DeleteAccountActivity.PAGE)
class DeleteAccountActivity : Hilt_DeleteAccountActivity<ActivityDeleteAccountBinding>() {
    val mViewModel: DeleteAccountViewModel by lazy { createViewModel<DeleteAccountViewModel>() }
    private var mAccountInfo: DeleteAccountInfo? = null
    /**
     * Null means the signed-in user's own account. Otherwise it holds the account passed in by
     * jump.
     */
    private var curAccount: String? = null

    override fun dealIntent() {
        super.dealIntent()
        curAccount = intent.getStringExtra(KEY_ACCOUNT)
    }

    override fun initViews() {
        // Example: account is checked and the cash box is visible but unchecked, so the button
        // stays disabled. With the cash box hidden, this box alone decides.
        binding.cboxAgreeDeleteAccount.setOnCheckedChangeListener { _, isChecked ->
            // The cash checkbox must also be checked when it is shown
            binding.tvNextStep.isEnabled =
                isChecked && !(binding.cboxAgreeDeleteCash.isVisible && !binding.cboxAgreeDeleteCash.isChecked)
        }
        binding.cboxAgreeDeleteCash.setOnCheckedChangeListener { _, isChecked ->
            binding.tvNextStep.isEnabled = isChecked && binding.cboxAgreeDeleteAccount.isChecked
        }
        binding.tvNextStep.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) return@setOnClickListener
            // Clicks do nothing until the asset info has arrived through the observer.
            if (mAccountInfo == null) return@setOnClickListener
            // The cash box is visible only when the amount reached the lowest limit, so the user
            // must confirm losing that amount first.
            if (binding.cboxAgreeDeleteCash.isVisible) {
                val amount = mAccountInfo?.amount
                val currency = mAccountInfo?.currency
                WarnDialogFragment.Builder(this)
                    .setContent(getString(R.string.del_account_warn_content, amount, currency).toHtml())
                    .setPositive(R.string.confirm)
                    .setPositiveBg(R.drawable.bg_poolcom_btn_warning)
                    .setOnPositiveClickListener {
                        DeleteAccountVerifyActivity.forward(this, curAccount)
                        // Finishing here means going back from the verify page does not return to
                        // this page.
                        finish()
                    }
                    .build()
                    .show(supportFragmentManager)
            } else {
                DeleteAccountVerifyActivity.forward(this, curAccount)
                finish()
            }
        }
    }

    override fun getTitleId() = R.string.del_account

    @SuppressLint("StringFormatInvalid")
    override fun initDatas() {
        // For the signed-in user, the email is shown if one exists. Otherwise the text uses the
        // "+countryCode mobile" format.
        if (curAccount == null) {
            val account =
                if (UserInfoManager.isHasEmail) UserInfoManager.email
                else "+${UserInfoManager.countryCode} ${UserInfoManager.mobile}"
            binding.tvDeleteAccount.text = getString(R.string.delete_account_content, account).toHtml()
        } else {
            binding.tvDeleteAccount.text = getString(R.string.delete_account_content1, curAccount).toHtml()
            // With a passed account, the second warning and its tip are hidden.
            binding.imgWarm2.visibility = View.GONE
            binding.tvDeleteTip2.visibility = View.GONE
        }
        mViewModel.getDeleteAccountInfo(curAccount)
        mViewModel.deleteAccountInfo.observe(this) {
            mAccountInfo = it
            // When the amount is below amountLowestLimit, the cash checkbox is hidden. Otherwise
            // it is shown with the amount and currency.
            if (BigDecimalUtil.compareWith(it?.amount, mAccountInfo?.amountLowestLimit) < 0) {
                binding.cboxAgreeDeleteCash.visibility = View.GONE
            } else {
                binding.cboxAgreeDeleteCash.visibility = View.VISIBLE
                binding.cboxAgreeDeleteCash.text =
                    getString(R.string.del_account_verify_agree2, "${mAccountInfo?.amount} ${mAccountInfo?.currency}").toHtml()
            }
        }
    }

    override fun onRetryLoadData() {
        showProgress()
        // Retry repeats the same fetch, and the observer set up in initDatas handles the new
        // result.
        mViewModel.getDeleteAccountInfo(curAccount)
    }

    companion object {
        const val PAGE = "/main/mine/DeleteAccountActivity"

        private const val KEY_ACCOUNT = "account"

        fun jump(account: String? = null) {
            DRouter.build(PAGE).apply {
                // The extra is added only for a non-null account, so dealIntent then reads null.
                account?.let {
                    putExtra(KEY_ACCOUNT, it)
                }
            }.start()
        }
    }
}
