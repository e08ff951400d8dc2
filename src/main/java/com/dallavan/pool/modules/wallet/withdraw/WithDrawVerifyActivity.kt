/*
 * Reads withdrawal details from its launching Intent and lets BaseVerifyActivity collect a
 * password and verification codes. It then submits everything as one WithdrawBody through
 * WithdrawFormViewModel. forward2WithdrawVerify writes the extras, and onCreate reads them back.
 * The submitResult flow decides the outcome: success toasts, notifies WithdrawRepository and
 * finishes, while failure toasts and logs.
 */
package com.dallavan.pool.modules.wallet.withdraw

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.activity.viewModels

import com.dallavan.pool.R
import com.dallavan.pool.base.extensions.collectLatestLifecycleFlow
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.core.common.log.logE
import com.dallavan.pool.modules.security.verify.BaseVerifyActivity
import com.dallavan.pool.modules.wallet.withdraw.model.WithdrawBody

class WithDrawVerifyActivity : BaseVerifyActivity() {
    private var mCoin: String? = null

    private val TAG: String = "WithDrawVerifyActivity"

    /**
     * Scoped to this activity, so the view model and its submitResult flow outlive configuration
     * changes.
     */
    private val mWithdrawViewModel by viewModels<WithdrawFormViewModel>()

    override fun isEmailCodeInputVisible(): Int = View.VISIBLE

    override fun initDatas() {
        super.initDatas()

        // On either outcome this dismisses the progress dialog shown in onVerifySubmit.
        collectLatestLifecycleFlow(mWithdrawViewModel.submitResult) {
            dismissProgressDialog()
            it.onSuccess {
                this@WithDrawVerifyActivity.toast(getString(R.string.success))
                // The repository is notified both here and in onCloseEvent before finish.
                WithdrawRepository.get().notifyWithdrawCompleted()
                finish()
            }
            it.onFailure {
                this@WithDrawVerifyActivity.toast(it.message)
                logE(TAG, "onVerifySubmit: ${it.message}")
            }
        }
    }

    override fun getPwdType(): BaseVerifyActivity.PwdType = BaseVerifyActivity.PwdType.PAY_VERIFY

    override fun onCloseEvent() {
        WithdrawRepository.get().notifyWithdrawCompleted()
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBusiness = "submit_withdraw"
        // The key4Coin key must match the one written in forward2WithdrawVerify; the other extras
        // are read in getIntentData.
        mCoin = intent.getStringExtra("key4Coin")
        getIntentData(intent)
    }

    override fun onVerifySubmit(
        pwd: String?,
        emailCode: String?,
        verifyType: String?,
        verifyCode: String?,
    ) {
        // Null strings are sent as empty strings, e.g. a null emailCode becomes email_captcha "".
        // payment_password, business and external_system may stay null.
        showProgressDialog(false)
        val body = WithdrawBody(
            coin = mCoin ?: "",
            address = mAddress ?: "",
            amount = mAmount ?: "",
            is_inner = mIsInner,
            payment_password = pwd,
            verify_code = verifyCode ?: "",
            verify_type = verifyType ?: "",
            email_captcha = emailCode ?: "",
            business = mWithdrawType,
            external_system = mExternalSystem,
        )
        mWithdrawViewModel.withdraw(body)
    }

    /**
     * These are set only by getIntentData; a missing extra leaves a field null, and mIsInner is
     * false when absent.
     */
    private var mAddress: String? = null
    private var mAmount: String? = null
    private var mIsInner: Boolean = false
    private var mWithdrawType: String? = null
    private var mExternalSystem: String? = null

    fun getIntentData(intent: Intent) {
        mAddress = intent.getStringExtra("address")
        mAmount = intent.getStringExtra("amount")
        mIsInner = intent.getBooleanExtra("isInner", false)
        mWithdrawType = intent.getStringExtra("withdrawType")
        mExternalSystem = intent.getStringExtra("externalSystem")
    }

    /**
     * Adds the withdrawal's amount, coin, address and inner flag to the email-code request;
     * is_inner is sent as the text true or false.
     */
    override fun getOtherEmailCodeQueryParams(): Map<String, String?> {
        return mapOf(
            "amount" to this.mAmount,
            "coin" to this.mCoin,
            "address" to this.mAddress,
            "is_inner" to this.mIsInner.toString(),
        )
    }

    companion object {
        /**
         * Each putExtra key here must match the key read back in onCreate and getIntentData.
         */
        fun forward2WithdrawVerify(
            context: Context,
            coin: String?,
            address: String?,
            amount: String?,
            isInner: Boolean,
            withdrawType: String?,
            externalSystem: String?,
        ) {
            val intent = Intent(context, WithDrawVerifyActivity::class.java)
            intent.putExtra("key4Coin", coin)
            intent.putExtra("address", address)
            intent.putExtra("amount", amount)
            intent.putExtra(
                "isInner",
                isInner
            )
            intent.putExtra(
                "withdrawType",
                withdrawType
            )
            intent.putExtra(
                "externalSystem",
                externalSystem
            )

            context.startActivity(intent)
        }
    }
}
