/*
 * Runs the final verification step of a repayment made with pledged coins. dealIntent reads the
 * target coin and a JSON list of pledged coins from the launching intent into fields that
 * onVerifySubmit later reads. onVerifySubmit turns those fields and the verification values into a
 * repayment body and hands it to the view model. The view model's submit result flows back through
 * onSubmitResult, which either closes the screen with an OK result or shows the error.
 */
package com.dallavan.pool.modules.home.pledge.repayment

import android.content.Intent
import androidx.activity.viewModels
import com.dallavan.pool.base.extensions.collectLatestLifecycleFlow
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.core.common.log.logE
import com.dallavan.pool.core.network.BizException
import com.dallavan.pool.modules.home.pledge.LoanSubmitViewModel
import com.dallavan.pool.modules.home.pledge.model.CoinsBody
import com.dallavan.pool.modules.home.pledge.model.PledgeCoinRepaymentBody
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

@AndroidEntryPoint
class PledgeCoinRepaymentVerifyActivity : Hilt_PledgeCoinRepaymentVerifyActivity() {
    companion object {
        private const val TAG = "LoanVerifyActivity"
    }

    private var mCoin: String = ""
    private var mPledgeCoins: List<CoinsBody> = emptyList()
    private val viewModel: LoanSubmitViewModel by viewModels()

    /**
     * Both outcomes dismiss the progress dialog shown in onVerifySubmit. On success the caller
     * receives RESULT_OK with a "success" extra set to true. On failure the screen stays open, and
     * the error code is logged only when the error is a BizException.
     */
    private fun onSubmitResult(result: Result<Unit>) {
        dismissProgressDialog()
        result.onSuccess {
            logD(TAG, "提交质押币还款 onVerifySubmit success")
            val data = Intent()
            data.putExtra("success", true)
            setResult(RESULT_OK, data)
            finish()
        }.onFailure {
            toast(it.message)
            logE(TAG, "onVerifySubmit error: ${(it as? BizException)?.errCode} ${it.message}")
        }
    }

    override fun dealIntent() {
        mCoin = intent.getStringExtra("coin") ?: ""
        val coinsJson = intent.getStringExtra("pledgeCoins") ?: ""
        // A missing extra or JSON that fails to decode leaves the list empty instead of throwing.
        mPledgeCoins = try {
            ListSerializer(CoinsBody.serializer())
                .let { Json.decodeFromString(it, coinsJson) }
        } catch (e: Exception) {
            emptyList()
        }
        mBusiness = "pledge_repayment"
    }

    override fun initDatas() {
        super.initDatas()
        // Each emitted submit result is passed to onSubmitResult, bound to this activity's
        // lifecycle.
        collectLatestLifecycleFlow(viewModel.submitResult, ::onSubmitResult)
    }

    override fun onVerifySubmit(
        pwd: String?,
        emailCode: String?,
        verifyType: String?,
        verifyCode: String?
    ) {
        showProgressDialog(false)

        // A null verification code or type is sent as an empty string.
        val body = PledgeCoinRepaymentBody(
            pledgeCoins = mPledgeCoins,
            coin = mCoin,
            verifyCode = verifyCode ?: "",
            verifyType = verifyType ?: ""
        )
        logD(TAG, "提交质押币还款 body =  $body")
        viewModel.repayWithPledgeCoin(body)
    }
}
