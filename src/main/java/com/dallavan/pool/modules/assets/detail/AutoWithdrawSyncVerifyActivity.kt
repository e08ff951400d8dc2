/*
 * Collects one coin's payout settings (address type and address, auto-pay flag, minimum payment
 * and a list of user ids) from router extras, then sends them in one sync request once the user
 * has passed payment-password, email-code and base-class verification. jump writes the extras
 * under string keys that dealIntent reads back, so the two must use the same keys. onVerifySubmit
 * posts the stored fields together with the verification values. On success it returns RESULT_OK
 * and closes; on a BizException it shows the message and stays open for another try.
 */
package com.dallavan.pool.modules.assets.detail

import android.app.Activity
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.didi.drouter.annotation.Router
import com.dallavan.pool.R
import com.dallavan.pool.api.IPoolApi
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.network.BizException
import com.dallavan.pool.base.network.getOrThrow
import com.dallavan.pool.main.mine.safecenter.base.BaseVerifyActivity
import com.dallavan.pool.model.wallet.PaymentSettingSyncBody
import com.dallavan.pool.utils.RegexUtil
import com.dallavan.pool.account.UserInfoManager
import com.didi.drouter.api.DRouter
import kotlinx.coroutines.launch

/**
 * The DRouter path is PAGE, which is the same constant that jump builds on, so the two cannot
 * drift apart.
 */
@Router(path = AutoWithdrawSyncVerifyActivity.PAGE)
class AutoWithdrawSyncVerifyActivity : BaseVerifyActivity() {
    companion object {
        const val PAGE = "/pool/modules/assets/detail/AutoWithdrawSyncVerifyActivity"
        fun jump(
            coin: String,
            addressType: String,
            address: String,
            isAutoPay: Boolean,
            minimalPayment: String,
            userIds: List<String>
        ) {
            // putStringArrayList takes an ArrayList, so the incoming List is copied into one.
            DRouter.build(PAGE)
                .putExtra("coin", coin)
                .putExtra("addressType", addressType)
                .putExtra("address", address)
                .putExtra("isAutoPay", isAutoPay)
                .putExtra("minimalPayment", minimalPayment)
                .putStringArrayList("userIds", ArrayList(userIds))
                .start()
        }
    }

    /**
     * These defaults remain whenever an extra is missing, so the request can be sent with empty
     * strings or false.
     */
    private var coin = ""
    private var addressType = ""
    private var address = ""
    private var isAutoPay = false
    private var minimalPayment = ""
    private var userIds: ArrayList<String> = arrayListOf()

    override fun checkInput(pwd: String?, emailCode: String?, verifyType: String?, verifyCode: String?): Boolean {
        // The checks run in order and stop at the first failure, marking only that input with an
        // error. The payment password is checked only for accounts where UserInfoManager requires
        // it, and base validation runs only after both local checks pass.
        if (UserInfoManager.isPaymentPwdVerify() && !RegexUtil.isPayPwd(pwd)) {
            binding.inputPwd.error = getString(R.string.input_payment_pwd_hint)
            return false
        } else if(isEmailCodeInputVisible() == View.VISIBLE && (emailCode.isNullOrBlank())) {
            binding.inputEmailCode.error = getString(R.string.email_code_tip)
            return false
        } else {
            return super.checkInput(pwd, emailCode, verifyType, verifyCode)
        }
    }

    // The email code input is always shown on this page
    override fun isEmailCodeInputVisible(): Int = View.VISIBLE

    override fun dealIntent() {
        mBusiness = "sync_payment_setting";
        coin =  intent.getStringExtra("coin") ?: ""
        addressType = intent.getStringExtra("addressType") ?: ""
        address = intent.getStringExtra("address") ?: ""
        isAutoPay = intent.getBooleanExtra("isAutoPay", false)
        minimalPayment = intent.getStringExtra("minimalPayment") ?: ""
        // A missing list becomes an empty list, which is then sent as userIds.
        userIds = intent.getStringArrayListExtra("userIds") ?: arrayListOf()
    }

    override fun getPwdType(): PwdType = PwdType.PAY_VERIFY

    /**
     * Null verification values are sent as empty strings. The payment password is sent only when
     * the account requires it and the field is not blank; otherwise it is null.
     */
    override fun onVerifySubmit(pwd: String?, emailCode: String?, verifyType: String?, verifyCode: String?) {
        showProgressDialog(false)
        lifecycleScope.launch {
            try {
                val resp = IPoolApi.API.syncPaymentSetting(
                    PaymentSettingSyncBody(
                        coin = coin,
                        addrType = addressType,
                        addr = address,
                        isAutoPay = isAutoPay,
                        minimalPayment = minimalPayment,
                        userIds = userIds,
                        verifyType = verifyType ?: "",
                        verifyCode = verifyCode ?: "",
                        emailCode = emailCode ?: "",
                        paymentPwd = if (UserInfoManager.isPaymentPwdVerify() && !pwd.isNullOrBlank()) {
                            pwd
                        } else {
                            null
                        }
                    )
                ).getOrThrow()
                dismissProgressDialog()
                toast(R.string.operation_successfully)
                // The result is set before finish so that the caller sees RESULT_OK.
                setResult(Activity.RESULT_OK)
                finish()
            } catch (e: BizException) {
                dismissProgressDialog()
                toast(e.message)
            }
        }
    }

}
