/*
 * Confirms turning automatic exchange on or off for one coin and amount with a two-factor code.
 * `createIntent` packs the coin, money and flag, together with `VerifyBusiness.NONE`. `dealIntent`
 * reads them back after the base class handles the intent. `submit2FAVerify` wraps them in a
 * one-item `SwitchAutoExchangeBody`, shows progress and calls the view model. The collector in
 * `initDatas` dismisses the dialog, then either finishes with `RESULT_OK` or toasts the error and
 * stays open.
 */
package com.dallavan.pool.modules.wallet.detail

import android.content.Context
import android.content.Intent
import androidx.activity.viewModels
import com.dallavan.pool.R
import com.dallavan.pool.base.extensions.collectLatestLifecycleFlow
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.modules.security.verify.BaseOnly2FAVerify
import com.dallavan.pool.modules.security.verify.VerifyBusiness
import com.dallavan.pool.modules.wallet.exchange.ExchangeViewModel
import com.dallavan.pool.modules.wallet.model.SwitchAutoExchangeBody

/**
 * 自动兑换
 */
class ExchangeSettingVerifyActivity : BaseOnly2FAVerify() {

    companion object {
        private const val EXTRA_COIN = "coin"
        private const val EXTRA_MONEY = "money"
        private const val EXTRA_AUTO_EXCHANGE = "auto_exchange"

        fun createIntent(context: Context, coin: String, money: String, autoExchange: Boolean): Intent {
            return Intent(context, ExchangeSettingVerifyActivity::class.java).apply {
                // The business is passed under the literal key `verify_business`, not through one
                // of the constants above.
                putExtra("verify_business", VerifyBusiness.NONE)
                putExtra(EXTRA_COIN, coin)
                putExtra(EXTRA_MONEY, money)
                putExtra(EXTRA_AUTO_EXCHANGE, autoExchange)
            }
        }
    }

    private var isAutoExchange = false
    private var coin = ""
    private var money = ""

    private val mExchangeViewModel: ExchangeViewModel by viewModels()

    override fun dealIntent() {
        // Calls the base first, then sets `mBusiness` and reads the extras. A missing coin or
        // money becomes an empty string, and a missing flag becomes false.
        super.dealIntent()
        mBusiness = "switch_auto_exchange"
        coin = intent.getStringExtra(EXTRA_COIN).orEmpty()
        money = intent.getStringExtra(EXTRA_MONEY).orEmpty()
        isAutoExchange = intent.getBooleanExtra(EXTRA_AUTO_EXCHANGE, false)
    }

    override fun initDatas() {
        super.initDatas()
        // The dialog is dismissed whatever the result. A failure only shows the message, so the
        // user can retry from this screen.
        collectLatestLifecycleFlow(mExchangeViewModel.submitResult) {
            dismissProgressDialog()
            it.onSuccess {
                toast(R.string.operation_succeed)
                setResult(RESULT_OK)
                finish()
            }
            it.onFailure {
                toast(it.message)
            }
        }
    }

    override fun submit2FAVerify(verifyCode: String, verifyType: String) {
        // The list always holds exactly one item, built from this screen's coin, money and flag,
        // followed by the code and its type.
        val body = SwitchAutoExchangeBody(
            listOf(
                SwitchAutoExchangeBody.AutoExchangeItem(coin, money, isAutoExchange)
            ), verifyCode, verifyType
        )
        showProgressDialog(false)
        mExchangeViewModel.switchAutoExchange(body)
    }
}
