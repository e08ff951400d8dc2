/*
 * Sends the stored automatic-exchange market settings to the server together with a second-factor
 * code. The settings are read through Sp as a JSON array string from the store named
 * "sp_exchange_settings" under key "settings". They are wrapped in one JSON object with the
 * verification type and code and sent through the pool API's exchangeSetting call. A progress
 * dialog covers the request. On a zero response code the screen toasts success, posts
 * UpdateExchangeSettingsEvent on the default EventBus and closes; otherwise it toasts the returned
 * or error message.
 */
package com.dallavan.pool.main.wallet.exchange

import android.content.Context
import android.content.Intent
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.dallavan.pool.R
import com.dallavan.pool.api.PoolApi
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.http.ApiException
import com.dallavan.pool.base.http.HttpRequestManager
import com.dallavan.pool.modules.security.verify.BaseOnly2FAVerify
import com.dallavan.pool.modules.security.verify.VerifyBusiness
import com.dallavan.pool.main.wallet.event.UpdateExchangeSettingsEvent
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.utils.AppModule
import com.dallavan.pool.utils.Sp
import org.greenrobot.eventbus.EventBus

class ExchangeSettingVerifyActivity : BaseOnly2FAVerify() {

    /**
     * The base dealIntent runs first, so this business tag is what remains in mBusiness
     * afterwards.
     */
    override fun dealIntent() {
        super.dealIntent()
        mBusiness = "switch_auto_exchange"
    }

    override fun submit2FAVerify(verifyCode: String, verifyType: String) {
        val context = AppModule.provideContext()
        val exchangeSettings = Sp.from(context, "sp_exchange_settings").read().getString("settings", "")
        // When nothing is stored (null or ""), submit returns silently: no dialog, no request, no
        // message, and the screen stays open.
        if (exchangeSettings.isNullOrEmpty()) {
            return
        }
        // Gson parses the string into a JsonArray, which goes into the body unchanged under
        // "market".
        val exchanges = Gson().fromJson<JsonArray>(exchangeSettings, object : TypeToken<JsonArray>() {
        }.type)
        val data = JsonObject()
        data.add("market", exchanges)
        data.addProperty("verify_type", verifyType)
        data.addProperty("verify_code", verifyCode)
        // Shown before the request; both callbacks dismiss it, so every outcome the observer
        // reports clears it.
        showProgressDialog(false)
        HttpRequestManager.createApi(PoolApi::class.java)
            .exchangeSetting(data)
            .compose(HttpRequestManager.createDefaultTransformer(this))
            .subscribe(object : HttpRequestManager.SimpleObserver<HttpResult<*>?>(this) {
                override fun onError(e: ApiException.ResponseThrowable?) {
                    dismissProgressDialog()
                    this@ExchangeSettingVerifyActivity.toast(e?.message)
                }

                override fun onSuccess(t: HttpResult<*>?) {
                    dismissProgressDialog()
                    // Only code 0 counts as success. A null result or any other code toasts
                    // t?.message, and the screen stays open for another try.
                    if (t?.code == 0) {
                        this@ExchangeSettingVerifyActivity.toast(
                            getString(R.string.exchange_set_success)
                        )
                        // Posted before finish so subscribers learn of the change while this
                        // screen is still closing.
                        EventBus.getDefault().post(UpdateExchangeSettingsEvent())
                        finish()
                    } else {
                        this@ExchangeSettingVerifyActivity.toast(t?.message)
                    }
                }
            })
    }

    companion object {

        private const val TAG = "ExchangeSettingVerifyActivity"

        /**
         * Passes VerifyBusiness.NONE as the "verify_business" extra; the business string sent for
         * this flow is the one set in dealIntent.
         */
        fun forward2ExchangeSetVerify(context: Context) {
            context.startActivity(Intent(context,
                ExchangeSettingVerifyActivity::class.java)
                .apply {
                    putExtra("verify_business", VerifyBusiness.NONE)
                })
        }
    }
}
