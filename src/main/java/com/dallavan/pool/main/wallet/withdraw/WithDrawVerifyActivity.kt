/*
 * Runs the verification step of a withdrawal. The launching screen passes coin, address, amount,
 * inner flag, withdraw type and external system as Intent extras, and onCreate copies them into
 * fields. onVerifySubmit receives the password and codes and sends them with those fields as one
 * withdraw request. getOtherEmailCodeQueryParams supplies the withdrawal fields as extra query
 * values for the email code. After a successful request, or when onCloseEvent runs, a
 * CloseWithdrawEvent is posted on EventBus and the screen finishes.
 */
package com.dallavan.pool.main.wallet.withdraw

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.dallavan.pool.R
import com.dallavan.pool.api.PoolApi
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.http.ApiException
import com.dallavan.pool.base.http.HttpRequestManager
import com.dallavan.pool.main.mine.safecenter.base.BaseVerifyActivity
import com.dallavan.pool.main.wallet.event.CloseWithdrawEvent
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.model.withdraw.WithdrawBody
import com.dallavan.pool.model.withdraw.WithdrawData
import org.greenrobot.eventbus.EventBus

class WithDrawVerifyActivity : BaseVerifyActivity() {

  companion object {
    /**
     * These extra keys must match the ones read in onCreate and getIntentData. A mismatched key
     * simply reads back as null, or as false for isInner.
     */
    fun forward2WithdrawVerify(
        context: Context,
        coin: String?,
        address: String?,
        amount: String?,
        isInner: Boolean,
        withdrawType:String?,
        externalSystem:String?
    ) {
      val intent = Intent(context, WithDrawVerifyActivity::class.java)
      intent.putExtra("key4Coin", coin)
      intent.putExtra("address", address)
      intent.putExtra("amount", amount)
      intent.putExtra("isInner", isInner)
      intent.putExtra("withdrawType",withdrawType)
      intent.putExtra("externalSystem",externalSystem)
      context.startActivity(intent)
    }
  }

  private var mCoin: String? = null
  private var mAmount: String? = null
  private var mAddress: String? = null
  private var mIsInner = false
  private var mWithdrawType: String? = null
  private var mExternalSystem:String? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Tags this verification as a withdrawal submission through the mBusiness field inherited from
    // BaseVerifyActivity.
    mBusiness = "submit_withdraw"
    mCoin = intent.getStringExtra("key4Coin")
    getIntentData(intent)
  }

  fun getIntentData(intent: Intent) {
    mAddress = intent.getStringExtra("address")
    mAmount = intent.getStringExtra("amount")
    // Defaults to false when the extra is missing.
    mIsInner = intent.getBooleanExtra("isInner", false)
    mWithdrawType = intent.getStringExtra("withdrawType")
    mExternalSystem = intent.getStringExtra("externalSystem")
  }

  /**
   * The email code field is shown on every withdrawal verification.
   */
  override fun isEmailCodeInputVisible() = View.VISIBLE

  override fun getPwdType() = PwdType.PAY_VERIFY

  override fun onVerifySubmit(pwd: String?,
                              emailCode: String?,
                              verifyType: String?,
                              verifyCode: String?) {
    // The progress dialog shown here is dismissed in both the error and the success callback.
    showProgressDialog(false)
    HttpRequestManager.createApi(PoolApi::class.java)
        .withdraw(
            WithdrawBody(
                mCoin, mAddress, mAmount, mIsInner, pwd, verifyCode, verifyType,
                emailCode,mWithdrawType,mExternalSystem)
        )
        .compose(HttpRequestManager.createDefaultTransformer(this))
        .subscribe(object : HttpRequestManager.SimpleObserver<HttpResult<WithdrawData>>(this) {

          override fun onError(responseThrowable: ApiException.ResponseThrowable) {
            dismissProgressDialog()
            toast(responseThrowable.message)
          }

          override fun onSuccess(httpResult: HttpResult<WithdrawData>) {
            dismissProgressDialog()
            // A delivered response can still be a refusal. Only code 0 counts as success, and any
            // other code shows the server's message and keeps the screen open.
            if (httpResult.code == 0) {
              toast(getString(R.string.withdraw_successful))
              // When data is null the handler stops here, after the success toast, so no close
              // event is posted and the screen stays open.
              val data = httpResult.data ?: return
              data.order_id
              // The event is posted on the default EventBus for any subscribers before this screen
              // finishes.
              EventBus.getDefault().post(CloseWithdrawEvent(true))
              finish()
            } else {
              toast(httpResult.message)
            }
          }
        })
  }

  /**
   * is_inner is sent as the text "true" or "false". Null coin, address or amount values stay null
   * in the map.
   */
  override fun getOtherEmailCodeQueryParams(): Map<String, String?> {
    return mapOf("amount" to mAmount,
        "coin" to mCoin,
        "address" to mAddress,
        "is_inner" to mIsInner.toString())
  }

  /**
   * Closes the same way a successful withdrawal does, posting the event and then finishing.
   */
  override fun onCloseEvent() {
    EventBus.getDefault().post(CloseWithdrawEvent(true))
    finish()
  }
}
