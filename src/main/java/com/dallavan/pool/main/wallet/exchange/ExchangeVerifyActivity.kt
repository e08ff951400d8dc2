/*
 * Performs a manual coin exchange once the user passes second-factor verification.
 * forward2ExchangeVerify puts the coin, money and amount strings into the intent, and handleIntent
 * copies them into fields. submit2FAVerify sends them with the verification type and code through
 * the pool API's exchange call, behind a progress dialog. A zero response code toasts success,
 * posts ExchangeSuccessEvent, opens the records screen for the coin and closes this screen. Any
 * other code, or an error, only toasts the message.
 */
package com.dallavan.pool.main.wallet.exchange

import android.content.Context
import android.content.Intent
import com.google.gson.JsonObject
import com.dallavan.pool.R
import com.dallavan.pool.api.PoolApi
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.http.ApiException
import com.dallavan.pool.base.http.HttpRequestManager
import com.dallavan.pool.main.mine.safecenter.base.BaseOnly2FAVerify
import com.dallavan.pool.main.mine.safecenter.base.VerifyBusiness
import com.dallavan.pool.main.wallet.assetrecord.RecordsActivity
import com.dallavan.pool.main.wallet.event.ExchangeSuccessEvent
import com.dallavan.pool.model.HttpResult
import org.greenrobot.eventbus.EventBus

class ExchangeVerifyActivity : BaseOnly2FAVerify() {

    /**
     * Default to "", and orEmpty maps missing extras to "". The request sends whatever is here,
     * empty values included.
     */
    private var mCoin = ""
    private var mMoney = ""
    private var mAmount = ""

    /**
     * Runs after the base handling, so the fields and the "manual_exchange" tag are set from this
     * intent before any submit.
     */
    override fun handleIntent(intent: Intent) {
        super.handleIntent(intent)
        mCoin = intent.getStringExtra("key4Coin").orEmpty()
        mMoney = intent.getStringExtra("money").orEmpty()
        mAmount = intent.getStringExtra("amount").orEmpty()
        mBusiness = "manual_exchange"
    }

    override fun submit2FAVerify(verifyCode: String, verifyType: String) {
        // The body field names must match the API; the three exchange values are sent as the
        // strings received, with no parsing or checks.
        val data = JsonObject().apply {
            addProperty("coin", mCoin)
            addProperty("money", mMoney)
            addProperty("amount", mAmount)
            addProperty("verify_type", verifyType)
            addProperty("verify_code", verifyCode)
        }
        // Shown before the request; each callback dismisses it before acting on the result.
        showProgressDialog(false)
        HttpRequestManager.createApi(PoolApi::class.java)
            .exchange(data)
            .compose(HttpRequestManager.createDefaultTransformer(this))
            .subscribe(object : HttpRequestManager.SimpleObserver<HttpResult<*>?>(this) {
                override fun onError(e: ApiException.ResponseThrowable?) {
                    dismissProgressDialog()
                    this@ExchangeVerifyActivity.toast(e?.message)
                }

                override fun onSuccess(t: HttpResult<*>) {
                    dismissProgressDialog()
                    if (t.code == 0) {
                        this@ExchangeVerifyActivity.toast(
                            getString(R.string.exchange_success)
                        )
                        EventBus.getDefault().post(ExchangeSuccessEvent())
                        // Launched before finish, so the records screen for the exchanged coin
                        // replaces this one; the constant 2 is passed through as given.
                        RecordsActivity.forward2Records(
                            this@ExchangeVerifyActivity,
                            mCoin,
                            2
                        )
                        finish()
                    } else {
                        // A failed code leaves the screen open so the user can enter a new code.
                        this@ExchangeVerifyActivity.toast(t?.message)
                    }
                }
            })
    }

    companion object {

        private const val TAG = "ExchangeVerifyActivity"

        /**
         * The extra keys must match those read in handleIntent; a mismatch leaves the field empty
         * and sends "".
         */
        fun forward2ExchangeVerify(context: Context, coin: String, money: String, amount: String) {
            context.startActivity(Intent(context,
                ExchangeVerifyActivity::class.java)
                .apply {
                    putExtra("key4Coin", coin)
                    putExtra("money", money)
                    putExtra("amount", amount)
                    putExtra("verify_business", VerifyBusiness.NONE)
                })
        }
    }
}
