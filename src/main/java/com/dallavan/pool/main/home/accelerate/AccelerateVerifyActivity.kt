/*
 * Runs the second verification step for paying an acceleration order. A caller starts it through
 * forward2AccelerateVerify, which packs the order into Intent extras, and handleIntent copies them
 * into fields and sets the business type to purchase_ta. checkInput demands a well-formed payment
 * password when the user has one. onVerifySubmit then sends the order, the password and the
 * verification code to pay4Accelerate, and the reply code decides whether the screen closes or
 * stays open for another try.
 */
package com.dallavan.pool.main.home.accelerate

import android.content.Context
import android.content.Intent
import android.view.View
import com.google.gson.JsonObject
import com.dallavan.pool.R
import com.dallavan.pool.api.PoolApi
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.http.ApiException
import com.dallavan.pool.base.http.HttpRequestManager
import com.dallavan.pool.main.mine.safecenter.base.BaseVerifyActivity
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.utils.RegexUtil
import com.dallavan.pool.account.UserInfoManager
import org.greenrobot.eventbus.EventBus

/**
 * 二次验证页面.
 */
class AccelerateVerifyActivity : BaseVerifyActivity() {

    companion object {
        private const val TAG = "AccelerateVerifyActivity"

        /**
         * 跳转.
         */
        fun forward2AccelerateVerify(
            context: Context,
            txId: String,
            coin: String,
            price: String,
            totalPrice: String
        ) {
            // The extra keys must match those read in handleIntent. price and totalPrice are
            // passed as strings and forwarded to the server unchanged.
            Intent(context, AccelerateVerifyActivity::class.java).run {
                putExtra("txId", txId)
                putExtra("payCoin", coin)
                putExtra("price", price)
                putExtra("totalPrice", totalPrice)
                context.startActivity(this)
            }
        }

    }

    private var mTxId: String = ""
    private var mPayCoin: String = ""
    private var mPrice: String = "0"
    private var mTotalPrice: String = "0"

    override fun handleIntent(intent: Intent) {
        // Absent extras become empty strings, replacing the field defaults.
        mTxId = intent.getStringExtra("txId") ?: ""
        mPayCoin = intent.getStringExtra("payCoin") ?: ""
        mPrice = intent.getStringExtra("price") ?: ""
        mTotalPrice = intent.getStringExtra("totalPrice") ?: ""
        mBusiness = "purchase_ta"
    }

    override fun onVerifySubmit(pwd: String?, emailCode: String?, verifyType: String?, verifyCode: String?) {
        // The dialog is dismissed in both onError and onSuccess, so every finished request closes
        // it.
        showProgressDialog(false)
        val apiParams = JsonObject()
        apiParams.addProperty("txid", mTxId)
        apiParams.addProperty("coin", mPayCoin)
        apiParams.addProperty("price", mPrice)
        apiParams.addProperty("total_price", mTotalPrice)
        // pwd may be null when no payment password is required, and Gson then stores a JSON null
        // for that key.
        apiParams.addProperty("payment_password", pwd)
        apiParams.addProperty("verify_type", verifyType)
        apiParams.addProperty("verify_code", verifyCode)

        HttpRequestManager.createApi(PoolApi::class.java).pay4Accelerate(apiParams)
            .compose(HttpRequestManager.createDefaultTransformer(this))
            .subscribe(object : HttpRequestManager.SimpleObserver<HttpResult<*>>(this) {
                override fun onError(responseThrowable: ApiException.ResponseThrowable?) {
                    dismissProgressDialog()
                    toast(responseThrowable?.message)
                }

                override fun onSuccess(t: HttpResult<*>) {
                    dismissProgressDialog()
                    // For code 0, the success event is posted before the detail screen opens and
                    // this one finishes. The return stops execution from falling through to the
                    // generic toast.
                    if (t.code == 0) {
                        toast(getString(R.string.operation_success))
                        //付款成功
                        EventBus.getDefault().post(Pay4AccelerateSuccessEvent())
                        AccelerateDetailActivity.forward2AccelerateDetail(mTxId)
                        finish()
                        return
                    }
                    if (t.code == 13007) {
                        //交易已确认,不能支付
                        EventBus.getDefault().post(TxConfirmedEvent())
                        toast(t.message)
                        finish()
                        return
                    }

                    // Any other code shows the server message and leaves the screen open so the
                    // user can retry.
                    when (t.code) {
                        13004,
                        13012,
                        -> {
                            toast(t.message)
                        }
                        else -> { //支付失败
                            toast(t.message)
                        }
                    }

                }
            })
    }

    /**
     * 校验支付密码
     */
    override fun checkInput(pwd: String?, emailCode: String?, verifyType: String?, verifyCode: String?): Boolean {
        // The password rules apply only to users with a payment password, and everyone else goes
        // straight to the base checks.
        if (UserInfoManager.isHasPaymentPwd()) {
            if (pwd.isNullOrEmpty()) {
                binding.inputPwd.setError(getString(R.string.input_payment_pwd))
                return false
            }
            if (!RegexUtil.isPayPwd(pwd)) {
                binding.inputPwd.setError(getString(R.string.input_correct_payment_password))
                return false
            }

        }
        // This is reached only after the password checks pass, and the base class then applies its
        // own checks.
        return super.checkInput(pwd, emailCode, verifyType, verifyCode)
    }

    /**
     * Hides the email code input, so only the password and the verification code are collected.
     */
    override fun isEmailCodeInputVisible(): Int {
        return View.GONE
    }

    override fun getPwdType(): BaseVerifyActivity.PwdType {
        return BaseVerifyActivity.PwdType.PAY_VERIFY
    }

}
