/*
 * Verification step for moving funds into or out of a leverage account. forward2Verify puts the
 * account, market, coin, amount and transfer type into extras. dealIntent restores them, with
 * missing extras becoming "", and tags the flow as "leverage_transfer". onVerifySubmit posts them
 * with the verify data to leverFundTransfer. Success toasts, posts TransferSuccessEvent and
 * finishes, while failure only toasts.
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
import com.dallavan.pool.main.home.lever.event.TransferSuccessEvent
import com.dallavan.pool.modules.security.verify.BaseVerifyActivity
import com.dallavan.pool.model.HttpResult

import org.greenrobot.eventbus.EventBus

class FundTransferVerifyActivity : BaseVerifyActivity() {

    private var mAccount: String = ""
    private var mMarket: String = ""
    private var mCoin: String = ""
    private var mAmount: String = ""
    private var mTransferType: String = ""

    companion object {

        /**
         * The extra keys must match dealIntent. transferType is sent to the server as
         * transfer_type.
         */
        fun forward2Verify(
            context: Context,
            account: String,
            market: String,
            coin: String,
            amount: String,
            transferType: String
        ) {
            val i = Intent(context, FundTransferVerifyActivity::class.java)
            i.putExtra("account", account)
            i.putExtra("market", market)
            i.putExtra("coin", coin)
            i.putExtra("amount", amount)
            i.putExtra("transferType", transferType)
            context.startActivity(i)
        }
    }

    /**
     * Uses a transfer-specific title in place of the base screen's title.
     */
    override fun getTitleId(): Int {
        return R.string.transfer_title_confirm
    }

    override fun dealIntent() {
        super.dealIntent()
        // Names this flow for the base verification screen before the extras are read.
        mBusiness = "leverage_transfer"
        mAccount = intent.getStringExtra("account") ?: ""
        mMarket = intent.getStringExtra("market") ?: ""
        mCoin = intent.getStringExtra("coin") ?: ""
        mAmount = intent.getStringExtra("amount") ?: ""
        mTransferType = intent.getStringExtra("transferType") ?: ""
    }

    override fun onVerifySubmit(
        pwd: String?,
        emailCode: String?,
        verifyType: String?,
        verifyCode: String?
    ) {
        // The progress dialog is closed in both callbacks below.
        showProgressDialog(false)

        val params = JsonObject().apply {
            addProperty("account", mAccount)
            addProperty("market", mMarket)
            addProperty("coin", mCoin)
            addProperty("amount", mAmount)
            addProperty("transfer_type", mTransferType)
            // Null verify values are sent as "" so that both keys always carry string values.
            addProperty("verify_code", verifyCode ?: "")
            addProperty("verify_type", verifyType ?: "")
        }

        HttpRequestManager.createApi(PoolApi::class.java)
            .leverFundTransfer(params)
            .compose(HttpRequestManager.createDefaultTransformer(this))
            .subscribe(object : HttpRequestManager.SimpleObserver<HttpResult<JsonObject>>(this) {
                override fun onError(responseThrowable: ApiException.ResponseThrowable?) {
                    dismissProgressDialog()
                    toast(responseThrowable?.message)
                }

                override fun onSuccess(t: HttpResult<JsonObject>) {
                    dismissProgressDialog()
                    // A code of 0 means the transfer succeeded; any other code shows the server
                    // message and leaves the form open.
                    if (t.code == 0) {
                        toast(getString(R.string.lever_transfer_success))
                        // Subscribers such as balance screens learn of the transfer from this
                        // event. Unlike the open-position flow, this one opens no other screen and
                        // simply returns to the previous one.
                        EventBus.getDefault().post(TransferSuccessEvent())
                        finish()
                    } else {
                        toast(t.message)
                    }
                }
            })
    }
}
