/*
 * Verification step for opening a leveraged position. forward2Verify packs the market, amount and
 * price into Intent extras, and dealIntent reads them back and tags the business type. Once the
 * user has verified, onVerifySubmit sends those values with the verify type and code to
 * openLeverPosition. On a result code of 0 it posts AddLeverSuccessEvent, opens RecordActivity and
 * closes itself; any other result only shows a toast.
 */
package com.dallavan.pool.main.home.lever.operate

import android.content.Context
import android.content.Intent

import com.google.gson.JsonObject
import com.dallavan.pool.R
import com.dallavan.pool.api.PoolApi
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.http.ApiException
import com.dallavan.pool.base.http.HttpRequestManager
import com.dallavan.pool.main.home.lever.event.AddLeverSuccessEvent
import com.dallavan.pool.main.home.lever.record.RecordActivity
import com.dallavan.pool.modules.security.verify.BaseVerifyActivity
import com.dallavan.pool.model.HttpResult

import org.greenrobot.eventbus.EventBus

class AddLeverVerifyActivity : BaseVerifyActivity() {
    private var mMarket: String = ""
    /**
     * These defaults are replaced in dealIntent, where missing extras become "" rather than "0".
     */
    private var mAmount: String = "0"
    private var mPrice: String = "0"

    companion object {
        private const val TAG = "AddLeverVerifyActivity"
        fun forward2Verify(
            context: Context, market: String, amount: String, price: String
        ) {
            val i = Intent(context, AddLeverVerifyActivity::class.java)
            i.putExtra("market", market)
            i.putExtra("amount", amount)
            i.putExtra("price", price)
            context.startActivity(i)
        }
    }

    /**
     * Runs the base handling first, then copies the extras into fields that onVerifySubmit reads
     * later.
     */
    override fun dealIntent() {
        super.dealIntent()
        mMarket = intent.getStringExtra("market") ?: ""
        mAmount = intent.getStringExtra("amount") ?: ""
        mPrice = intent.getStringExtra("price") ?: ""

        // Sets the inherited mBusiness value that names this verification flow.
        mBusiness = "leverage_open_position"
    }

    override fun onVerifySubmit(
        pwd: String?,
        emailCode: String?,
        verifyType: String?,
        verifyCode: String?
    ) {
        // The dialog opened here is dismissed in both onError and onSuccess, so every outcome
        // closes it.
        showProgressDialog(false)
        val params = JsonObject()
        params.addProperty("market", mMarket)
        params.addProperty("amount", mAmount)
        params.addProperty("price", mPrice)
        // verifyType and verifyCode are passed as they are. Gson stores a null String as JsonNull,
        // unlike the transfer flow, which sends "".
        params.addProperty("verify_type", verifyType)
        params.addProperty("verify_code", verifyCode)

        HttpRequestManager.createApi(PoolApi::class.java)
            .openLeverPosition(params)
            .compose(HttpRequestManager.createDefaultTransformer(this))
            .subscribe(object : HttpRequestManager.SimpleObserver<HttpResult<JsonObject>>(this) {
                override fun onError(responseThrowable: ApiException.ResponseThrowable?) {
                    dismissProgressDialog()
                    toast(responseThrowable?.message)
                }

                override fun onSuccess(t: HttpResult<JsonObject>) {
                    dismissProgressDialog()
                    // Only a code of 0 counts as success. Any other code shows the server's
                    // message and keeps this screen open so the user can retry.
                    if (t.code == 0) {
                        toast(getString(R.string.add_lever_success))
                        // The event is posted before the screen opens the record list and
                        // finishes, so subscribers can refresh their position data.
                        EventBus.getDefault().post(AddLeverSuccessEvent())
                        RecordActivity.jump(this@AddLeverVerifyActivity)
                        finish()
                    } else {
                        toast(t.message)
                    }
                }
            })
    }
}
