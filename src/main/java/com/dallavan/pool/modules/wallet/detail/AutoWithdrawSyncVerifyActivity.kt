/*
 * Confirms a payment-setting sync for several user IDs with the payment password, an email code
 * and a verification code, then waits for the result. `jump` packs the coin, address type,
 * address, auto-pay flag, minimum payment and user IDs as route extras. `dealIntent` reads them
 * back into the fields under the same keys. `onVerifySubmit` builds a `PaymentSettingSyncBody`
 * from those fields and shows a progress dialog. The collector started in `initDatas` closes that
 * dialog and then either finishes the screen with `RESULT_OK` or shows the error.
 */
package com.dallavan.pool.modules.wallet.detail

import android.view.View
import androidx.activity.viewModels
import com.didi.drouter.annotation.Router
import com.dallavan.pool.R
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.base.extensions.collectLatestLifecycleFlow
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.modules.security.verify.BaseVerifyActivity
import com.dallavan.pool.modules.wallet.detail.model.PaymentSettingSyncBody
import com.dallavan.pool.modules.wallet.detail.viewmodel.MultiAccountSyncViewModel
import com.dallavan.pool.utils.RegexUtil
import com.dallavan.pool.router.RouteBuilder

@Router(path = AutoWithdrawSyncVerifyActivity.PAGE)
class AutoWithdrawSyncVerifyActivity : BaseVerifyActivity() {
    /**
     * Filled only by `dealIntent`; a missing string extra becomes an empty string, so these are
     * never null when the body is built.
     */
    private var coin = ""
    private var addressType = ""
    private var address = ""
    private var isAutoPay = false
    private var minimalPayment = ""
    private var userIds = arrayListOf<String>()

    private val mSyncViewModel: MultiAccountSyncViewModel by viewModels()
    companion object {
        const val PAGE = "/pool/modules/assets/detail/AutoWithdrawSyncVerifyActivity"

        // The extra keys here must match the literal keys read in `dealIntent`. `userIds` is
        // copied into a new `ArrayList` before it is attached.
        fun jump(coin: String, addressType: String, address: String, isAutoPay: Boolean, minimalPayment: String, userIds: List<String>) {
            RouteBuilder.create(PAGE)
                .withString("coin", coin)
                .withString("addressType", addressType)
                .withString("address", address)
                .withBoolean("isAutoPay", isAutoPay)
                .withString("minimalPayment", minimalPayment)
                .withStringList("userIds", ArrayList(userIds))
                .navigate()
        }
    }

    override fun checkInput(pwd: String?, emailCode: String?, verifyType: String?, verifyCode: String?): Boolean {
        // The password is checked against `RegexUtil.isPayPwd` only when
        // `UserInfoManager.isPaymentPwdVerify` is true; otherwise any value, even null, passes
        // this step.
        if (UserInfoManager.isPaymentPwdVerify && !RegexUtil.isPayPwd(pwd)) {
            binding.inputPwd.setError(getString(R.string.input_pay_pwd_regex_verify_hint))
            return false
        }
        // Because `isEmailCodeInputVisible` always returns `View.VISIBLE` here, a null or blank
        // email code always fails.
        if (isEmailCodeInputVisible() == View.VISIBLE && emailCode.isNullOrBlank()) {
            binding.inputEmailCode.setError(getString(R.string.input_email_num_hint))
            return false
        }
        // The base checks run only after both local checks pass; the first failing check marks its
        // field and returns false.
        return super.checkInput(pwd, emailCode, verifyType, verifyCode)
    }

    override fun dealIntent() {
        mBusiness = "sync_payment_setting"
        coin = intent.getStringExtra("coin").orEmpty()
        addressType = intent.getStringExtra("addressType").orEmpty()
        address = intent.getStringExtra("address").orEmpty()
        isAutoPay = intent.getBooleanExtra("isAutoPay", false)
        minimalPayment = intent.getStringExtra("minimalPayment").orEmpty()
        // A missing list becomes an empty list rather than null.
        userIds = intent.getStringArrayListExtra("userIds") ?: arrayListOf()
    }

    override fun getPwdType(): PwdType {
        return PwdType.PAY_VERIFY
    }

    override fun initDatas() {
        super.initDatas()
        // The progress dialog shown in `onVerifySubmit` is dismissed for both outcomes. On failure
        // the screen stays open, so the user can submit again.
        collectLatestLifecycleFlow(mSyncViewModel.syncResult) { result ->
            dismissProgressDialog()
            result.onSuccess {
                toast(R.string.auto_withdraw_sync_succeed)
                setResult(RESULT_OK)
                finish()
            }
            result.onFailure {
                toast(it.message)
            }
        }
    }

    override fun onVerifySubmit(pwd: String?, emailCode: String?, verifyType: String?, verifyCode: String?) {
        showProgressDialog(false)
        // Null `verifyType`, `verifyCode` and `emailCode` are sent as empty strings. The password
        // is sent only when payment-password verification is on and it is not blank; otherwise it
        // is null.
        val body = PaymentSettingSyncBody(
            coin,
            addressType,
            address,
            isAutoPay,
            minimalPayment,
            userIds,
            verifyType.orEmpty(),
            verifyCode.orEmpty(),
            emailCode.orEmpty(),
            if (UserInfoManager.isPaymentPwdVerify) pwd?.takeIf { it.isNotBlank() } else null
        )
        mSyncViewModel.syncPaymentSetting(body)
    }

    override fun isEmailCodeInputVisible(): Int = View.VISIBLE
}
