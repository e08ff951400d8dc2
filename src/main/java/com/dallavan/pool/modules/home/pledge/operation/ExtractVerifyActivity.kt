/*
 * Reads the coin, amount and account from the launching intent, then on verification submit sends
 * a single-coin "transfer_out" balance transfer through the view model while a progress dialog
 * shows. The submit result, collected from the view model's flow, closes the dialog; success
 * returns RESULT_OK with a "success" extra and finishes, while failure toasts the message and
 * finishes only for listed business error codes.
 */
package com.dallavan.pool.modules.home.pledge.operation

import android.content.Intent
import androidx.activity.viewModels
import com.dallavan.pool.R
import com.dallavan.pool.base.extensions.collectLatestLifecycleFlow
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.core.network.BizException
import com.dallavan.pool.modules.home.pledge.LoanSubmitViewModel
import com.dallavan.pool.modules.home.pledge.model.CoinsBody
import com.dallavan.pool.modules.home.pledge.model.LoanBalanceTransferBody
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ExtractVerifyActivity: Hilt_ExtractVerifyActivity() {

  private val viewModel by viewModels<LoanSubmitViewModel>()

  private var coin = ""
  private var amount = ""
  private var account = ""

  override fun dealIntent() {
    // Missing extras become empty strings, so the request body is still built when the caller
    // passed nothing.
    account = intent.getStringExtra("account").orEmpty()
    coin = intent.getStringExtra("coin").orEmpty()
    amount = intent.getStringExtra("amount").orEmpty()
    mBusiness = "pledge_transfer"
  }

  override fun initDatas() {
    super.initDatas()
    collectLatestLifecycleFlow(viewModel.submitResult) {
      onSubmitResult(it)
    }
  }

  override fun onVerifySubmit(pwd: String?, emailCode: String?, verifyType: String?, verifyCode: String?) {
    showProgressDialog(false)
    val body = LoanBalanceTransferBody(
      listOf(CoinsBody(coin, amount)),
      account,
      "transfer_out",
      verifyType,
      verifyCode
    )
    viewModel.transfer(body)
  }

  private fun onSubmitResult(result: Result<Unit>) {
    dismissProgressDialog()
    result.onSuccess {
      toast(getString(R.string.withdrawal_success))
      val resultIntent = Intent()
      resultIntent.putExtra("success", true)
      setResult(RESULT_OK, resultIntent)
      finish()
    }
    result.onFailure {
      toast(it.message)
      // Failures that are not BizException give a null code, which matches no branch and leaves
      // the screen open for another attempt.
      val code = (it as? BizException)?.errCode
      // These error codes end the verification screen
      when (code) {
        2101, 2102, 2103, 2104 -> {
          finish()
        }
      }
    }
  }
}
