/*
 * Sends a pledge borrow request after the base screen's verification step and hands the outcome
 * back to the caller. `dealIntent` copies the amount, coin and auto-add flag from intent extras
 * into fields. `initDatas` starts collecting `viewModel.submitResult`. `onVerifySubmit` shows
 * progress and passes those fields, with the verification type and code, to `viewModel.borrow`.
 * `onSubmitResult` then either returns `RESULT_OK` and finishes, or shows the error and finishes
 * only for codes 2100 to 2103.
 */
package com.dallavan.pool.modules.home.pledge.loan

import android.app.Activity
import android.content.Intent
import androidx.activity.viewModels
import com.dallavan.pool.base.extensions.collectLatestLifecycleFlow
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.core.network.BizException
import com.dallavan.pool.modules.home.pledge.LoanSubmitViewModel
import com.dallavan.pool.modules.home.pledge.model.LoanPositionBorrowBody
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class LoanVerifyActivity : Hilt_LoanVerifyActivity() {
    companion object {
        private const val TAG = "LoanVerifyActivity"
    }

    /**
     * These are starting values only. `dealIntent` overwrites all three, using empty strings and
     * `true` when the extras are absent.
     */
    private var mBorrowAmount: String = "0"
    private var mCoin: String = ""
    private var mAutoAdd: Boolean = true
    private val viewModel: LoanSubmitViewModel by viewModels()

    override fun dealIntent() {
        mBorrowAmount = intent.getStringExtra("borrowAmount") ?: ""
        mCoin = intent.getStringExtra("coin") ?: ""
        mAutoAdd = intent.getBooleanExtra("autoAdd", true)
        mBusiness = "pledge_borrow"
    }

    override fun initDatas() {
        super.initDatas()
        // The collector is registered here, ahead of any submit, so every result from
        // `viewModel.borrow` reaches `onSubmitResult`.
        collectLatestLifecycleFlow(viewModel.submitResult) { onSubmitResult(it) }
    }

    /**
     * Only `verifyType` and `verifyCode` go into the request body, and a null in either becomes an
     * empty string.
     */
    override fun onVerifySubmit(
        pwd: String?,
        emailCode: String?,
        verifyType: String?,
        verifyCode: String?,
    ) {
        // The progress dialog shown here is dismissed in `onSubmitResult` on both success and
        // failure.
        showProgressDialog(false)
        val bean = LoanPositionBorrowBody(
            borrowAmount = mBorrowAmount,
            coin = mCoin,
            autoAdd = mAutoAdd,
            verifyCode = verifyCode ?: "",
            verifyType = verifyType ?: "",
        )
        viewModel.borrow(bean)
    }

    private fun onSubmitResult(result: Result<Unit>) {
        dismissProgressDialog()
        result.onSuccess {
            logD(TAG, "提交借款 onVerifySubmit success")
            val intent = Intent().apply {
                putExtra("success", true)
            }
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        // A `BizException` with errCode 2100, 2101, 2102 or 2103 closes the screen without calling
        // `setResult`. Any other failure, including a non-`BizException` where the `as?` yields
        // null, leaves the screen open after the toast.
        result.onFailure {
            toast(it.message)
            val bizException = it as? BizException
            if (bizException?.errCode == 2100 ||
                bizException?.errCode == 2101 ||
                bizException?.errCode == 2102 ||
                bizException?.errCode == 2103
            ) {
                finish()
            }
        }
    }
}
