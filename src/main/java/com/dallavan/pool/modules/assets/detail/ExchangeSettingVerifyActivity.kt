/*
 * Switches automatic exchange for a single coin and amount after the user passes second-factor
 * verification only. createIntent puts the coin, amount and flag into the Intent, and dealIntent
 * reads them back with the same companion keys. submit2FAVerify wraps them as one item together
 * with the verification code and type, then posts the request. On success it returns RESULT_OK and
 * closes; on a BizException it shows the message and stays open.
 */
package com.dallavan.pool.modules.assets.detail

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.lifecycle.lifecycleScope
import com.dallavan.pool.R
import com.dallavan.pool.api.IPoolApi
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.network.BizException
import com.dallavan.pool.base.network.getOrThrow
import com.dallavan.pool.main.mine.safecenter.base.BaseOnly2FAVerify
import com.dallavan.pool.main.mine.safecenter.base.VerifyBusiness
import com.dallavan.pool.model.wallet.SwitchAutoExchangeBody
import kotlinx.coroutines.launch

class ExchangeSettingVerifyActivity : BaseOnly2FAVerify() {
    companion object {
        private const val EXTRA_COIN = "coin"
        private const val EXTRA_MONEY = "money"
        private const val EXTRA_AUTO_EXCHANGE = "auto_exchange"

        fun createIntent(context: Context, coin: String, money: String, autoExchange: Boolean): Intent {
            val intent = Intent(context, ExchangeSettingVerifyActivity::class.java)
            // Only this extra uses a literal key instead of a companion constant.
            intent.putExtra("verify_business", VerifyBusiness.NONE)
            intent.putExtra(EXTRA_COIN, coin)
            intent.putExtra(EXTRA_MONEY, money)
            intent.putExtra(EXTRA_AUTO_EXCHANGE, autoExchange)
            return intent
        }
    }

    private var coin = ""
    private var money = ""
    private var isAutoExchange = false

    override fun dealIntent() {
        // The base handling runs first, so mBusiness and the extras below are assigned after
        // whatever the base does.
        super.dealIntent()
        mBusiness = "switch_auto_exchange";
        coin = intent.getStringExtra(EXTRA_COIN) ?: ""
        money = intent.getStringExtra(EXTRA_MONEY) ?: ""
        isAutoExchange = intent.getBooleanExtra(EXTRA_AUTO_EXCHANGE, false)
    }

    override fun submit2FAVerify(verifyCode: String, verifyType: String) {
        // The body always holds exactly one item, and it is built before the progress dialog is
        // shown.
        val body = SwitchAutoExchangeBody(
            listOf(
                SwitchAutoExchangeBody.AutoExchangeItem(
                    coin = coin,
                    money = money,
                    isAutoExchange = isAutoExchange
                )
            ),
            verifyCode = verifyCode,
            verifyType = verifyType
        )
        showProgressDialog(false)
        lifecycleScope.launch {
            try {
                // Only BizException is caught, so the dialog is dismissed only on success or on
                // that error.
                IPoolApi.API.switchAutoExchange(body).getOrThrow()
                dismissProgressDialog()
                toast(R.string.successfully_set)
                setResult(Activity.RESULT_OK)
                finish()
            } catch (e: BizException) {
                dismissProgressDialog()
                toast(e.message)
            }
        }
    }
}
