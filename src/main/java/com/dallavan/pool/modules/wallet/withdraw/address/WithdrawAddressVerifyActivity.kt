/*
 * Shows a verification screen for setting or changing a withdrawal address, and sends the address
 * change once the user is verified. createIntent packs the address details as extras, and
 * dealIntent reads them back. On submit, setWithdrawAddress combines those details with the
 * entered password and codes into one request to the view model. initDatas watches the view
 * model's result flow. On success it shows a toast and closes the screen with RESULT_OK; on
 * failure it shows the error message and keeps the screen open.
 */
package com.dallavan.pool.modules.wallet.withdraw.address

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.didi.drouter.annotation.Router
import com.dallavan.pool.R
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.base.extensions.collectLatestLifecycleFlow
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.modules.security.verify.BaseVerifyActivity
import com.dallavan.pool.modules.wallet.model.WithdrawAddressReqBody
import com.dallavan.pool.utils.RegexUtil

@Router(path = WithdrawAddressVerifyActivity.PAGE)
class WithdrawAddressVerifyActivity : BaseVerifyActivity() {
    /**
     * currentCoin, address, addressType and paymentMode are set by dealIntent from intent extras
     * and become empty strings or 0 when an extra is missing.
     */
    private var currentCoin = ""

    // "set_address"(账户提币地址设置时添加)/"modify_address"(账户提币地址修改)
    private var operateBusiness = ""
    private var address = ""
    private var addressType = ""
    private var paymentMode = 0

    companion object {
        const val PAGE = "/pool/main/wallet/WithdrawAddressVerifyActivity"
        /**
         * Each extra key here must match the key read in dealIntent, or that field silently falls
         * back to its default.
         */
        fun createIntent(
            context: Context, coin: String, operateBusiness: String,
            address: String, addressType: String, paymentMode: Int
        ): Intent {
            return Intent(
                context, WithdrawAddressVerifyActivity::class.java
            ).putExtra("currentCoin", coin)
                .putExtra("operateBusiness", operateBusiness)
                .putExtra("address", address)
                .putExtra("addressType", addressType)
                .putExtra("paymentMode", paymentMode)
        }
    }

    private val mAddressViewModel by viewModels<AutoWithdrawAddressViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is assigned after super.onCreate returns, so any read of mBusiness inside the base
        // onCreate still sees the earlier value.
        mBusiness = "change_withdraw_address"
    }

    override fun isEmailCodeInputVisible(): Int =
        View.VISIBLE

    override fun getPwdType() = BaseVerifyActivity.PwdType.PAY_VERIFY

    override fun dealIntent() {
        currentCoin = intent.getStringExtra("currentCoin") ?: ""
        operateBusiness = intent.getStringExtra("operateBusiness") ?: ""
        address = intent.getStringExtra("address") ?: ""
        addressType = intent.getStringExtra("addressType") ?: ""
        paymentMode = intent.getIntExtra("paymentMode", 0)
    }


    override fun initDatas() {
        super.initDatas()
        collectLatestLifecycleFlow(mAddressViewModel.setAddressResult) { result ->
            dismissProgressDialog()
            result.onSuccess {
                when (operateBusiness) {
                    "set_address" -> {
                        toast(R.string.wallet_withdraw_address_set_success)
                    }
                    "modify_address" -> {
                        toast(R.string.wallet_withdraw_address_modify_success)
                    }

                }
                setResult(Activity.RESULT_OK)
                finish()
            }
            result.onFailure {
                // On failure the activity stays open, so the user can correct their input and
                // submit again.
                toast(it.message)
            }

        }
    }


    override fun onVerifySubmit(
        pwd: String?,
        emailCode: String?,
        verifyType: String?,
        verifyCode: String?
    ) {
        // Null verify fields are turned into empty strings, but the password is passed on
        // unchanged and may be null.
        setWithdrawAddress(verifyCode ?: "", verifyType ?: "", emailCode ?: "", pwd)
    }


    private fun setWithdrawAddress(
        verifyCode: String,
        verifyType: String,
        emailCode: String,
        payPwd: String?
    ) {
        // 添加提币地址
        val addressBody = WithdrawAddressReqBody(
            currentCoin,
            address,
            addressType,
            paymentMode,
            verifyCode, verifyType, emailCode, payPwd
        )
        mAddressViewModel.setAddress(addressBody)
    }

    override fun checkInput(
        pwd: String?,
        emailCode: String?,
        verifyType: String?,
        verifyCode: String?
    ): Boolean {
        // The pay password format is checked only when UserInfoManager.isPaymentPwdVerify is true;
        // otherwise validation goes straight to the base checks.
        if (UserInfoManager.isPaymentPwdVerify && !RegexUtil.isPayPwd(pwd)) {
            binding.inputPwd.setError(getString(R.string.forget_pwd_invalid_pwd))
            return false
        }

        return super.checkInput(pwd, emailCode, verifyType, verifyCode)
    }

    override fun onCloseEvent() {
        // Closing also reports RESULT_OK, so the caller cannot tell a close from a successful save
        // by the result code alone.
        setResult(Activity.RESULT_OK)
        finish()
    }
}
