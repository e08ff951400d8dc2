/*
 * Runs the payment-password verification step for saving a withdrawal address. `jump` routes here
 * with the coin, operation code, address and address type as extras, and `handleIntent` copies
 * them into fields. The verify flow inherited from `BaseVerifyActivity` calls `checkInput`, then
 * `onVerifySubmit`. The submit builds a request from those fields plus the entered codes and
 * password, sends it off the main thread, and on success posts `CloseUpdateWithdrawAddressEvent`
 * with the address and type before finishing. Closing without submitting posts the same event type
 * with no arguments.
 */
package com.dallavan.pool.main.wallet.withdraw.address

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.didi.drouter.annotation.Router
import com.dallavan.pool.R
import com.dallavan.pool.api.IPoolApi
import com.dallavan.pool.core.common.log.logI
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.network.BizException
import com.dallavan.pool.base.network.NetRequestManager
import com.dallavan.pool.base.network.getOrThrow
import com.dallavan.pool.main.mine.safecenter.base.BaseVerifyActivity
import com.dallavan.pool.main.wallet.event.CloseUpdateWithdrawAddressEvent
import com.dallavan.pool.model.WithdrawAddressReqBody
import com.dallavan.pool.utils.RegexUtil
import com.dallavan.pool.account.UserInfoManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import com.didi.drouter.api.DRouter as RouteBuilder

@Router(path = WithdrawAddressVerifyActivity.PAGE)
class WithdrawAddressVerifyActivity : BaseVerifyActivity() {
    /**
     * These four fields start empty and are filled only from the launching intent; the request
     * body reads them at submit time.
     */
    private var currentCoin = ""
    private var operateBusiness = ""
    private var address = ""
    private var addressType = ""

    override val pwdType: PwdType
        get() = PwdType.PAY_VERIFY

    companion object {
        const val PAGE = "/pool/main/wallet/WithdrawAddressVerifyActivity"

        /**
         * The extra keys here must match the keys read in `handleIntent`, or the fields stay
         * empty.
         */
        fun jump(coin: String, operateBusiness: String, address: String, addressType: String) {
            RouteBuilder.build(PAGE)
                    .putExtra("currentCoin", coin)
                    .putExtra("operateBusiness", operateBusiness)
                    .putExtra("address", address)
                    .putExtra("addressType", addressType)
                    .start()
        }
    }

    override fun handleIntent(intent: Intent?) {
        // A null intent or a missing extra leaves the field as an empty string, never null.
        currentCoin = intent?.getStringExtra("currentCoin") ?: ""
        operateBusiness = intent?.getStringExtra("operateBusiness") ?: ""
        address = intent?.getStringExtra("address") ?: ""
        addressType = intent?.getStringExtra("addressType") ?: ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is set after `super.onCreate`, so it overrides whatever value the base class
        // assigned during its own setup.
        mBusiness = "change_withdraw_address"
    }

    override fun checkInput(pwd: String?, emailCode: String?, verifyType: String?, verifyCode: String?): Boolean {
        // The pattern check applies only when payment-password verification is on for the user;
        // otherwise validation falls through to the base rules.
        if (UserInfoManager.isPaymentPwdVerify() && !RegexUtil.isPayPwd(pwd)) {
            binding.inputPwd.error = getString(R.string.forget_pwd_invalid_pwd)
            return false
        }
        return super.checkInput(pwd, emailCode, verifyType, verifyCode)
    }

    override fun isEmailCodeInputVisible(): Int {
        return View.VISIBLE
    }

    override fun onVerifySubmit(pwd: String?, emailCode: String?, verifyType: String?, verifyCode: String?) {
        // Null codes become empty strings, but a null password is passed through as null.
        setWithdrawAddress(verifyCode?: "", verifyType?: "", emailCode?: "", pwd)
    }

    private fun setWithdrawAddress(verifyCode: String, verifyType: String, emailCode: String, payPwd: String?) {
        val withdrawAddressReqBody = WithdrawAddressReqBody(currentCoin, address, addressType, verifyCode, verifyType, emailCode, payPwd)
        lifecycleScope.launch {
            // The API call runs on the IO dispatcher; the code after it resumes on the coroutine's
            // original context.
            val res = withContext(Dispatchers.IO) {
                NetRequestManager.getService(IPoolApi::class.java).setWithdrawAddress(withdrawAddressReqBody)
            }
            logI("WithdrawAddressVerifyActivity", "设置提现地址据请求成功：$res")
            dismissProgressDialog()
            try {
                res.getOrThrow()
                // "0" shows the set-success message and "1" the modify-success message; any other
                // value shows no message but still posts the event and finishes.
                if (operateBusiness == "0") {
                    toast(R.string.wallet_withdraw_address_set_success)
                } else if (operateBusiness == "1") {
                    toast(R.string.wallet_withdraw_address_modify_success)
                }
                EventBus.getDefault().post(CloseUpdateWithdrawAddressEvent(true, address, addressType))
                finish()
            } catch (e: BizException) {
                // A business failure keeps the screen open so the user can retry.
                toast(e.message)
            }
        }
    }

    override fun onCloseEvent() {
        EventBus.getDefault().post(CloseUpdateWithdrawAddressEvent())
        finish()
    }
}
