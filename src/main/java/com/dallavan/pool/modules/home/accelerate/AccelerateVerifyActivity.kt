/*
 * Confirms a pay-to-accelerate request for one transaction behind a payment-password check and
 * reports the outcome to the caller. The caller builds the launch Intent with createIntent,
 * dealIntent copies those extras into fields, and onVerifySubmit packs them with the entered
 * credentials into a Pay4AccelerateBody for the view model. The reply arrives on
 * viewModel.payResult, collected from initDatas; each reply closes the progress dialog, and the
 * codes that end the flow return RESULT_OK with EXTRA_RESULT set to RESULT_ACCELERATED or
 * RESULT_TX_CONFIRMED.
 */
package com.dallavan.pool.modules.home.accelerate

import android.content.Context
import android.content.Intent
import android.view.View
import com.dallavan.pool.R
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.base.extensions.collectLatestLifecycleFlow
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.modules.home.accelerate.model.Pay4AccelerateBody
import com.dallavan.pool.modules.security.verify.BaseVerifyActivity
import com.dallavan.pool.utils.RegexUtil
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class AccelerateVerifyActivity : Hilt_AccelerateVerifyActivity() {
    private val viewModel: AccelerateViewModel by lazy { createViewModel<AccelerateViewModel>() }

    private var mTxId: String = ""
    private var mPayCoin: String = ""
    private var mPrice: String = "0"
    private var mTotalPrice: String = "0"

    companion object {
        private const val TAG = "AccelerateVerifyActivity"
        /**
         * These values go under EXTRA_RESULT in the result Intent, so the caller can tell a paid
         * acceleration from a transaction that was already confirmed.
         */
        const val RESULT_ACCELERATED = 1
        const val RESULT_TX_CONFIRMED = 2
        const val EXTRA_RESULT = "accelerateResult"

        fun createIntent(
            context: Context,
            txId: String,
            coin: String,
            price: String,
            totalPrice: String
        ): Intent {
            // These extra keys must match the ones dealIntent reads back.
            return Intent(context, AccelerateVerifyActivity::class.java).apply {
                putExtra("txId", txId)
                putExtra("payCoin", coin)
                putExtra("price", price)
                putExtra("totalPrice", totalPrice)
            }
        }
    }

    override fun dealIntent() {
        // A missing extra becomes an empty string, which replaces the "0" defaults of mPrice and
        // mTotalPrice.
        mTxId = intent.getStringExtra("txId") ?: ""
        mPayCoin = intent.getStringExtra("payCoin") ?: ""
        mPrice = intent.getStringExtra("price") ?: ""
        mTotalPrice = intent.getStringExtra("totalPrice") ?: ""
        mBusiness = "purchase_ta"
    }

    override fun initDatas() {
        super.initDatas()
        // Every emission, success or failure, dismisses the dialog that onVerifySubmit showed.
        collectLatestLifecycleFlow(viewModel.payResult) {
            dismissProgressDialog()
            it.onSuccess { response ->
                when (response.code) {
                    // Only code 0 and code 13007 close the screen. Any other code just shows the
                    // server message and leaves the form open for another try.
                    0 -> {
                        toast(getString(R.string.send_successful))
                        setResult(RESULT_OK, Intent().apply { putExtra(EXTRA_RESULT, RESULT_ACCELERATED) })
                        finish()
                    }
                    13004 -> {
                        toast(response.message)
                    }
                    13012 -> {
                        toast(response.message)
                    }
                    // The transaction is already confirmed
                    13007 -> {
                        setResult(RESULT_OK, Intent().apply { putExtra(EXTRA_RESULT, RESULT_TX_CONFIRMED) })
                        toast(response.message)
                        finish()
                    }
                    else -> {
                        toast(response.message)
                    }
                }
            }.onFailure {
                toast(it.message)
            }
        }
    }

    override fun checkInput(pwd: String?, emailCode: String?, verifyType: String?, verifyCode: String?): Boolean {
        // If the account has a payment password, an empty entry or one that fails
        // RegexUtil.isPayPwd is rejected here, with an error on the password field, before the
        // base checks run. Without a payment password, only the base checks apply.
        if (UserInfoManager.isHasPaymentPwd) {
            when {
                pwd.isNullOrEmpty() -> {
                    binding.inputPwd.setError(getString(R.string.pwd_placeholder))
                    return false
                }
                !RegexUtil.isPayPwd(pwd) -> {
                    binding.inputPwd.setError(getString(R.string.pwd_invalid_text))
                    return false
                }
                else -> {
                    return super.checkInput(pwd, emailCode, verifyType, verifyCode)
                }
            }
        }
        return super.checkInput(pwd, emailCode, verifyType, verifyCode)
    }

    override fun isEmailCodeInputVisible(): Int {
        return View.GONE
    }

    override fun getPwdType(): BaseVerifyActivity.PwdType {
        return BaseVerifyActivity.PwdType.PAY_VERIFY
    }

    override fun onVerifySubmit(pwd: String?, emailCode: String?, verifyType: String?, verifyCode: String?) {
        // The dialog stays up until the payResult collector handles the reply.
        showProgressDialog(false)
        viewModel.pay(Pay4AccelerateBody(mTxId, mPayCoin, mPrice, mTotalPrice, pwd, verifyType, verifyCode))
    }

}
