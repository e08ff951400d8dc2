/*
 * Shows the account-deletion consent screen. It writes the user's email or phone number into the
 * description, then loads deletion info through the view model. When the balance reaches the lower
 * limit, it also shows a checkbox for giving up that cash. The checkbox listeners alone control
 * whether the next-step button is enabled. Clicking it goes on to the verify screen, passing
 * through a warning dialog first when the cash checkbox is shown.
 */
package com.dallavan.pool.main.mine.safecenter.account

import android.annotation.SuppressLint
import android.view.View
import com.didi.drouter.annotation.Router
import com.dallavan.pool.R
import com.dallavan.pool.base.BaseBindingActivity
import com.dallavan.pool.base.extensions.isVisible
import com.dallavan.pool.base.extensions.toHtml
import com.dallavan.pool.databinding.ActivityDeleteAccountBinding
import com.dallavan.pool.model.account.DeleteAccountInfo
import com.dallavan.pool.utils.BigDecimalUtil
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.widget.dialog.WarnDialogFragment
import com.didi.drouter.api.DRouter as RouteBuilder

/**
 * 注销账户
 */
@Router(path = DeleteAccountActivity.PAGE)
class DeleteAccountActivity : BaseBindingActivity<ActivityDeleteAccountBinding>() {

    /**
     * Created lazily on first use. Both initDatas and onRetryLoadData request deletion info
     * through it, and the single observer set in initDatas handles every result.
     */
    val mViewModel by lazy { createViewModel<DeleteAccountViewModel>() }
    /**
     * Stays null until the first result arrives, and while it is null the next-step click does
     * nothing.
     */
    private var mAccountInfo: DeleteAccountInfo? = null

    override fun getTitleId(): Int = R.string.delete_account_title

    @SuppressLint("StringFormatInvalid")
    override fun initDatas() {
        // Users with an email see their email; others see their phone in the form "+countryCode
        // mobile", with a space between the two parts.
        val account = if (UserInfoManager.isHasEmail) {
            UserInfoManager.email
        } else {
            "+${UserInfoManager.countryCode} ${UserInfoManager.mobile}"
        }
        binding.tvDeleteAccount.text = getString(R.string.delete_account_desc, account).toHtml()

        mViewModel.getDeleteAccountInfo()
        mViewModel.deleteAccountInfo.observe(this) {
            mAccountInfo = it
            // A negative compareWith result hides the cash checkbox, so it plays no part in
            // enabling the button. Otherwise the box shows the amount and currency joined by a
            // space, for example "12.5 USD".
            if (BigDecimalUtil.compareWith(it?.amount, mAccountInfo?.amountLowestLimit) < 0) {
                binding.cboxAgreeDeleteCash.visibility = View.GONE
            } else {
                val amount = "${mAccountInfo?.amount} ${mAccountInfo?.currency}"
                binding.cboxAgreeDeleteCash.visibility = View.VISIBLE
                binding.cboxAgreeDeleteCash.text =
                    getString(R.string.delete_account_cash_clear, amount).toHtml()
            }
        }
    }

    override fun initViews() {
        binding.cboxAgreeDeleteAccount.setOnCheckedChangeListener { _, isChecked ->
            binding.tvNextStep.isEnabled = isChecked &&
                    if (binding.cboxAgreeDeleteCash.isVisible()) {
                        binding.cboxAgreeDeleteCash.isChecked
                    } else {
                        true
                    }
        }

        // Unchecking either box disables the button again.
        binding.cboxAgreeDeleteCash.setOnCheckedChangeListener { _, isChecked ->
            binding.tvNextStep.isEnabled = isChecked && binding.cboxAgreeDeleteAccount.isChecked
        }

        binding.tvNextStep.setOnClickListener { view ->
            // ignore repeated fast clicks
            if (ClickUtils.isFastClick(view)) {
                return@setOnClickListener
            }
            // Deletion info is required here because the dialog text needs the amount and
            // currency.
            if (mAccountInfo != null) {
                if (binding.cboxAgreeDeleteCash.isVisible()) {
                    val amount = mAccountInfo?.amount
                    val currency = mAccountInfo?.currency
                    WarnDialogFragment.Builder(this)
                        .setContent(
                            getString(
                                R.string.delete_account_cash_tips,
                                amount,
                                currency
                            ).toHtml()
                        )
                        .setPositive(R.string.contact_custom_service)
                        .setPositiveBg(R.drawable.common_btn_solid_blue)
                        .setOnPositiveClickListener {
                            // The positive button is labelled with the customer-service text, yet
                            // it still opens verification and closes this screen.
                            DeleteAccountVerifyActivity.forward(this)
                            finish()
                        }.build()
                        .show(supportFragmentManager)
                } else {
                    DeleteAccountVerifyActivity.forward(this)
                    finish()
                }
            }
        }
    }

    override fun onRetryLoadData() {
        // Repeats the same view model request; the observer registered in initDatas handles the
        // new result.
        showProgress()
        mViewModel.getDeleteAccountInfo()
    }

    companion object {
        const val PAGE = "/main/mine/DeleteAccountActivity"

        fun jump() {
            RouteBuilder.build(PAGE).start()
        }
    }
}
