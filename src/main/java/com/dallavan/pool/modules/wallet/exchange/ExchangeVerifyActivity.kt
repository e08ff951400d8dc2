/*
 * Collects a coin, money and amount passed by intent, asks for a two-factor code through the base
 * verification screen, then submits a manual exchange with that code. createIntent packs the
 * values under the keys that dealIntent reads back. submit2FAVerify builds the request body. The
 * result flow observed in initDatas closes the progress dialog and, on success, opens the records
 * screen and finishes.
 */
package com.dallavan.pool.modules.wallet.exchange

import android.content.Context
import android.content.Intent

import androidx.activity.viewModels

import com.dallavan.pool.R
import com.dallavan.pool.base.extensions.collectLatestLifecycleFlow
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.modules.security.verify.BaseOnly2FAVerify
import com.dallavan.pool.modules.security.verify.VerifyBusiness
import com.dallavan.pool.modules.wallet.assetrecord.RecordsActivity
import com.dallavan.pool.modules.wallet.exchange.model.ManualExchangeBody

class ExchangeVerifyActivity : BaseOnly2FAVerify() {
    private val mExchangeViewModel: ExchangeViewModel by viewModels()
    private var mCoin = ""
    private var mMoney = ""
    private var mAmount = ""

    companion object {
        private const val TAG = "ExchangeVerifyActivity"

        fun createIntent(
            context: Context,
            coin: String,
            money: String,
            amount: String
        ): Intent {
            return Intent(context, ExchangeVerifyActivity::class.java).apply {
                putExtra("key4Coin", coin)
                putExtra("money", money)
                putExtra("amount", amount)
                putExtra("verify_business", VerifyBusiness.NONE)
            }
        }
    }

    override fun dealIntent() {
        super.dealIntent()
        // Missing extras become empty strings, so the request body never carries null fields.
        mCoin = intent.getStringExtra("key4Coin").orEmpty()
        mMoney = intent.getStringExtra("money").orEmpty()
        mAmount = intent.getStringExtra("amount").orEmpty()
        // Assigned after the super call, so this value is the one in place when dealIntent
        // returns.
        mBusiness = "manual_exchange"
    }

    override fun initDatas() {
        super.initDatas()

        collectLatestLifecycleFlow(mExchangeViewModel.submitResult) {
            dismissProgressDialog()
            if (it.isSuccess) {
                toast(getString(R.string.submit_success))
                setResult(RESULT_OK)
                // 3: record tab for manual exchanges
                RecordsActivity.forward2Records(
                    this,
                    mCoin,
                    3
                )
                finish()
            }
            // This runs for every result; a failure only shows the exception message and leaves
            // the activity open.
            it.exceptionOrNull()?.let { e ->
                toast(e.message)
            }
        }
    }


    override fun submit2FAVerify(verifyCode: String, verifyType: String) {
        showProgressDialog(false)

        // The code and its type come from the base class; coin, money and amount are the values
        // read in dealIntent, which therefore must have run first.
        mExchangeViewModel.submitExchange(
            ManualExchangeBody(
                coin = mCoin,
                money = mMoney,
                amount = mAmount,
                verifyType = verifyType,
                verifyCode = verifyCode,
            )
        )
    }
}
