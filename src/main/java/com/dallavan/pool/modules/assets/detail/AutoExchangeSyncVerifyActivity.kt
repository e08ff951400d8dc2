/*
 * Sends an exchange-setting sync request that needs a second-factor code before it is accepted.
 * dealIntent reads the coin, amount, auto-exchange flag and user ids from the launching intent and
 * sets the business key. submit2FAVerify then packs those fields with the entered code and its
 * type, calls the API inside lifecycleScope, and reports the outcome. dealIntent has to run before
 * any submit, or the body carries only the empty defaults.
 */
package com.dallavan.pool.modules.assets.detail

import android.app.Activity
import androidx.lifecycle.lifecycleScope
import com.dallavan.pool.R
import com.dallavan.pool.api.IPoolApi
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.network.BizException
import com.dallavan.pool.base.network.getOrThrow
import com.dallavan.pool.main.mine.safecenter.base.BaseOnly2FAVerify
import com.dallavan.pool.model.wallet.ExchangeSettingSyncBody
import kotlinx.coroutines.launch

class AutoExchangeSyncVerifyActivity : BaseOnly2FAVerify() {
    private var isAutoExchange = false
    private var coin = ""
    private var money = ""
    private var userIds = arrayListOf<String>()

    override fun dealIntent() {
        super.dealIntent()
        // This is set after super.dealIntent(), so this value stays in place even if the base
        // method also assigns mBusiness.
        mBusiness = "sync_exchange_setting"
        coin = intent.getStringExtra("coin") ?: ""
        money = intent.getStringExtra("money") ?: ""
        isAutoExchange = intent.getBooleanExtra("isAutoExchange", false)
        // A missing extra gives an empty list rather than null, so the body always holds a
        // non-null list.
        userIds = intent.getStringArrayListExtra("userIds") ?: arrayListOf()
    }

    override fun submit2FAVerify(verifyCode: String, verifyType: String) {
        val body = ExchangeSettingSyncBody(
            coin,
            money,
            isAutoExchange,
            userIds,
            verifyType,
            verifyCode
        )
        // The dialog is dismissed on both the success path and the BizException path.
        showProgressDialog(false)
        lifecycleScope.launch {
            try {
                val api = IPoolApi.API
                // getOrThrow turns a failed response into an exception. On a BizException the
                // screen stays open, so the user can enter a code again.
                api.syncExchangeSetting(body).getOrThrow()
                dismissProgressDialog()
                toast(R.string.success)
                // RESULT_OK tells the calling screen that the sync succeeded before this screen
                // closes.
                setResult(Activity.RESULT_OK)
                finish()
            } catch (e: BizException) {
                dismissProgressDialog()
                toast(e.message)
            }
        }
    }
}
