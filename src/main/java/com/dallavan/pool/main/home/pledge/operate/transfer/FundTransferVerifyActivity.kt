/*
 * Collects the account, coin, amount and transfer type for a pledge fund transfer and submits them
 * to the pool API once the user completes verification in the base screen. The companion's
 * forward2Verify puts these values into the intent, dealIntent reads them back into fields, and
 * onVerifySubmit adds the verification type and code. A response with code 0 shows a success
 * toast, posts a PledgeEvent and closes the screen. Any other code shows the server message and
 * leaves the screen open.
 */
package com.dallavan.pool.main.home.pledge.operate.transfer

import android.content.Context
import android.content.Intent
import com.google.gson.JsonObject
import com.dallavan.pool.R
import com.dallavan.pool.api.PoolApi
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.http.ApiException
import com.dallavan.pool.base.http.HttpRequestManager
import com.dallavan.pool.main.home.pledge.operate.PledgeEvent
import com.dallavan.pool.modules.security.verify.BaseVerifyActivity
import com.dallavan.pool.model.HttpResult
import org.greenrobot.eventbus.EventBus

class FundTransferVerifyActivity : BaseVerifyActivity() {
    /**
     * These four fields are filled only in dealIntent, and each becomes an empty string when its
     * extra is missing, so the request body always has all four keys.
     */
    private var mAmount = ""
    private var mCoin = ""
    private var mAccount = ""
    private var mTransferType = ""

    override fun dealIntent() {
        super.dealIntent()
        intent.apply {
            // This is assigned after super.dealIntent, so it replaces any business value the
            // base class set from the intent.
            mBusiness = "pledge_transfer"
            mAccount = getStringExtra("account") ?: ""
            mCoin = getStringExtra("coin") ?: ""
            mAmount = getStringExtra("amount") ?: ""
            mTransferType = getStringExtra("transferType") ?: ""
        }
    }

    override fun onVerifySubmit(
        pwd: String?,
        emailCode: String?,
        verifyType: String?,
        verifyCode: String?
    ) {
        // The dialog is dismissed in both onError and onSuccess, so every outcome of the request
        // closes it.
        showProgressDialog(false)
        val params = JsonObject().apply {
            addProperty("account", mAccount)
            addProperty("coin", mCoin)
            addProperty("amount", mAmount)
            addProperty("transfer_type", mTransferType)
            addProperty("verify_code", verifyCode ?: "")
            addProperty("verify_type", verifyType ?: "")
        }
        HttpRequestManager.createApi(PoolApi::class.java)
            .pledgeFundTransfer(params)
            .compose(HttpRequestManager.createDefaultTransformer(this))
            .subscribe(object :
                HttpRequestManager.SimpleObserver<HttpResult<*>>(this) {

                override fun onError(responseThrowable: ApiException.ResponseThrowable?) {
                    dismissProgressDialog()
                    toast(responseThrowable?.message)
                }

                override fun onSuccess(t: HttpResult<*>) {
                    dismissProgressDialog()
                    // A reply with a non-zero code still arrives here rather than in onError, so
                    // the code must be checked before the transfer is treated as done.
                    if (t.code == 0) {
                        toast(getString(R.string.transfer_successful))
                        // The "fundTransfer" tag lets EventBus subscribers to PledgeEvent tell
                        // this transfer apart from other pledge operations before they refresh.
                        EventBus.getDefault().post(PledgeEvent("fundTransfer"))
                        finish()
                    } else {
                        toast(t.message)
                    }
                }
            })
    }

    companion object {

        /**
         * The extra keys written here must match the ones dealIntent reads, or the matching field
         * silently falls back to an empty string.
         */
        fun forward2Verify(
            context: Context,
            account: String,
            coin: String,
            amount: String,
            transferType: String
        ) {
            Intent(context, FundTransferVerifyActivity::class.java)
                .apply {
                    putExtra("account", account)
                    putExtra("coin", coin)
                    putExtra("amount", amount)
                    putExtra("transferType", transferType)
                }
                .also {
                    context.startActivity(it)
                }
        }
    }
}
