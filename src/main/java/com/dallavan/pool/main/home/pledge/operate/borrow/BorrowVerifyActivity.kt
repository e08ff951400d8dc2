/*
 * Collects a security verification for a pledge borrow, sends the borrow amount and coin to the
 * server, and opens the borrow success screen when the server answers with code 0. forward2Verify
 * puts amount, coin and money into the Intent, and dealIntent reads them back under the same keys
 * before onVerifySubmit uses them. onVerifySubmit shows a progress dialog, and each observer
 * callback dismisses it before showing a toast or navigating. The money value is never sent to the
 * server; it is only passed on to the success screen.
 */
package com.dallavan.pool.main.home.pledge.operate.borrow

import android.content.Context
import android.content.Intent
import com.google.gson.JsonObject
import com.dallavan.pool.api.PoolApi
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.http.ApiException
import com.dallavan.pool.base.http.HttpRequestManager
import com.dallavan.pool.modules.security.verify.BaseVerifyActivity
import com.dallavan.pool.model.HttpResult

class BorrowVerifyActivity : BaseVerifyActivity() {
    /**
     * dealIntent always overwrites this "0" default, so a missing extra leaves the amount empty.
     */
    private var mAmount: String = "0"
    private var mCoin: String = ""
    private var mMoney: String = ""

    override fun dealIntent() {
        super.dealIntent()
        mAmount = intent.getStringExtra("amount") ?: ""
        mCoin = intent.getStringExtra("coin") ?: ""
        mMoney = intent.getStringExtra("money") ?: ""
        // Set after super.dealIntent, so this value replaces anything the base class assigned.
        mBusiness = "pledge_borrow"
    }

    /**
     * Only verifyType and verifyCode go into the request body; pwd and emailCode are not used.
     */
    override fun onVerifySubmit(pwd: String?, emailCode: String?, verifyType: String?, verifyCode: String?) {
        showProgressDialog(false)
        val jsonObject = JsonObject().also {
            it.addProperty("borrow_amount", mAmount)
            it.addProperty("coin", mCoin)
            it.addProperty("verify_type", verifyType)
            it.addProperty("verify_code", verifyCode)
        }

        HttpRequestManager.createApi(PoolApi::class.java)
            .pledgeBorrow(jsonObject)
            .compose(HttpRequestManager.createDefaultTransformer(this))
            .subscribe(object : HttpRequestManager.SimpleObserver<HttpResult<*>>(this) {
                override fun onError(responseThrowable: ApiException.ResponseThrowable?) {
                    dismissProgressDialog()
                    toast(responseThrowable?.message)
                }

                override fun onSuccess(t: HttpResult<*>) {
                    dismissProgressDialog()
                    // A successful HTTP call can still carry a nonzero code, which only shows the
                    // server message and keeps this screen open.
                    if (t.code == 0) {
                        BorrowSuccessActivity.forward2BorrowSuccess(this@BorrowVerifyActivity, mAmount, mMoney)
                        // Finishing here means going back from the success screen skips this
                        // verification screen.
                        finish()
                    } else {
                        toast(t.message)
                    }
                }
            })
    }

    companion object {
        private const val TAG = "BorrowVerifyActivity"

        /**
         * The extra keys must match the ones read in dealIntent.
         */
        fun forward2Verify(context: Context, amount: String, coin: String, money: String) {
            val intent = Intent(context, BorrowVerifyActivity::class.java)
            intent.putExtra("amount", amount)
            intent.putExtra("coin", coin)
            intent.putExtra("money", money)
            context.startActivity(intent)
        }
    }
}
