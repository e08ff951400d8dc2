/*
 * Shows the fee for accelerating the transaction whose id arrives in the "txId" extra, lets the
 * user pick a payment coin, checks the balance and forwards to AccelerateVerifyActivity. initViews
 * wires the deposit link and listeners, and initDatas fetches a Pay4Accelerate. A successful fetch
 * caches it in mPay4Accelerate, stamps mStartTime and renders it; changing the coin only
 * re-renders from that cache. Submitting a price older than MAX_TIME refetches instead of
 * forwarding, and either EventBus event closes the screen.
 */
package com.dallavan.pool.main.home.accelerate

import android.content.Context
import android.content.Intent
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.dallavan.pool.R
import com.dallavan.pool.api.PoolApi
import com.dallavan.pool.base.BaseBindingActivity
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.http.ApiException
import com.dallavan.pool.base.http.HttpRequestManager
import com.dallavan.pool.databinding.ActivityPay4AccelerateBinding
import com.dallavan.pool.main.wallet.DepositActivity
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.model.accelerate.Pay4Accelerate
import com.dallavan.pool.utils.AppModule
import com.dallavan.pool.utils.BigDecimalUtil
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.LanguageUtil
import com.dallavan.pool.utils.SpannableStringUtil
import com.dallavan.pool.utils.SystemDataUtil
import com.dallavan.pool.core.common.log.Logger
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class Pay4AccelerateActivity : BaseBindingActivity<ActivityPay4AccelerateBinding>() {
    /**
     * Selected payment coin, used as the key into the price, discount and balance maps, so it must
     * be assigned in initViews before any lookup runs.
     */
    private lateinit var mPayCoin: String
    /**
     * Null until the first fetch succeeds; lookups then fall back to null, or to the defaults on
     * submit.
     */
    private var mPay4Accelerate: Pay4Accelerate? = null
    private lateinit var mTxId: String
    // Seconds after which the loaded price is refreshed before submitting
    private val MAX_TIME = 10 * 60
    /**
     * Epoch seconds of the last successful fetch. Starting at 0 makes any submit before a load
     * count as stale and trigger a fetch.
     */
    private var mStartTime: Long = 0

    override fun dealIntent() {
        super.dealIntent()
        // A missing extra becomes an empty id, which is still sent to the server.
        mTxId = intent?.getStringExtra("txId") ?: ""
    }

    override fun initViews() {
        val span = SpannableStringUtil.getSpanableStringWithTwoColorAndClickable(
            getString(R.string.transaction_record_tips3),
            " " + getString(R.string.deposit_now),
            "#E32153",
            "#29CCCC",
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    if (ClickUtils.isFastClick(widget)) {
                        return
                    }
                    // Opens deposit for the selected coin; nothing opens when the coin list is
                    // null or empty.
                    lifecycleScope.launch {
                        val supportAssets = mutableListOf<String>()
                        val coins = SystemDataUtil.getAllCoins() ?: return@launch
                        if (coins.isEmpty()) return@launch
                        for (coin in coins) {
                            val coinTypeInfo = SystemDataUtil.getCoinTypeInfoByCoin(coin)
                            if (coinTypeInfo != null && coinTypeInfo.isIs_deposit) {
                                supportAssets.add(coin)
                            }
                        }
                        DepositActivity.jump(mPayCoin)
                    }
                }

                override fun updateDrawState(ds: TextPaint) {
                    // Removes the underline; super is not called, so default link styling is
                    // skipped.
                    ds.isUnderlineText = false
                }
            })
        binding.txAvailableError.text = span
        // LinkMovementMethod lets the ClickableSpan receive taps; the transparent highlight hides
        // the press color.
        binding.txAvailableError.movementMethod = LinkMovementMethod.getInstance()
        binding.txAvailableError.highlightColor = ContextCompat.getColor(binding.txAvailableError.context,
            android.R.color.transparent)

        mPayCoin = binding.layoutPayWay.payCoin
        showProgress()
        registerListener()
    }

    override fun initDatas() {
        getPay4AccelerateData()
    }

    override fun getTitleId(): Int {
        return R.string.accelerate_service_fee
    }

    override fun onRetryLoadData() {
        showProgress()
        getPay4AccelerateData()
    }

    private fun registerListener() {
        EventBus.getDefault().register(this)
        // Selecting another coin redraws the amounts from the cached response without a new
        // request.
        binding.layoutPayWay.setOnCheckedChangedListener { _: PayWayItemLayout, checked: Boolean, coinName: String ->
            Logger.d(TAG, "checked = $checked , coin = $coinName")
            mPayCoin = coinName
            displayPayDetail()
        }
        binding.txSubmit.setOnClickListener {
            if (ClickUtils.isFastClick(it)) return@setOnClickListener
            // Age of the loaded price in seconds. A negative age, as after the clock moves
            // backwards, ignores the click.
            val space = System.currentTimeMillis() / 1000 - mStartTime
            if (space < 0) {
                return@setOnClickListener
            }
            // Example: loaded at 1000 s and clicked at 1601 s gives 601 > 600, so the price is
            // refetched with priceChange set and the user must submit again.
            if (space > MAX_TIME) {
                showProgress()
                getPay4AccelerateData(true)
                return@setOnClickListener
            }
            // A coin missing from either map is sent as "0".
            val needPay = mPay4Accelerate?.price?.get(mPayCoin)?: "0"
            val actualPay = mPay4Accelerate?.price_discount?.get(mPayCoin)?: "0"
            val txId = mPay4Accelerate?.tx?: ""
            AccelerateVerifyActivity.forward2AccelerateVerify(
                this,
                txId,
                mPayCoin,
                actualPay,
                needPay
            )
        }
    }

    /**
     * Both handlers run on the main thread and just finish the activity when the event is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTxConfirmed(txConfirmedEvent: TxConfirmedEvent) {
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAccelerateSuccess(pay4AccelerateSuccessEvent: Pay4AccelerateSuccessEvent) {
        finish()
    }

    /**
     * Fetches the fee data for mTxId. priceChange is true only for a refresh from a stale submit,
     * and then the pay_ration_changed toast follows the redraw.
     */
    private fun getPay4AccelerateData(priceChange: Boolean = false) {
        HttpRequestManager.createApi(PoolApi::class.java)
            .pay4Accelerate(mTxId)
            .compose(HttpRequestManager.createDefaultTransformer(this))
            .subscribe(object : HttpRequestManager.SimpleObserver<HttpResult<Pay4Accelerate>>(this) {
                override fun onError(t: ApiException.ResponseThrowable?) {
                    showNetError()
                    this@Pay4AccelerateActivity.toast(t?.message)
                }

                override fun onSuccess(result: HttpResult<Pay4Accelerate>) {
                    when (result.code) {
                        0 -> {
                            mPay4Accelerate = result.data
                            displayAccelerateData()
                            // Taken after rendering; this resets the MAX_TIME window.
                            mStartTime = System.currentTimeMillis() / 1000
                            showContent()
                            if (priceChange) {
                                this@Pay4AccelerateActivity.toast(getString(R.string.pay_ration_changed))
                            }
                        }
                        // This code shows the server message and closes the screen instead of
                        // offering a retry.
                        13007 -> {
                            this@Pay4AccelerateActivity.toast(result.message)
                            finish()
                        }
                        else -> {
                            showNetError()
                            this@Pay4AccelerateActivity.toast(result.message)
                        }
                    }
                }
            })
    }

    private fun displayAccelerateData() {
        displayTxId()
        // Total size is shown beside the vsize and ancestor_size terms as the server returns them;
        // no arithmetic is done here.
        binding.txSizeDes.text = "${this.mPay4Accelerate?.total_size} Bytes = (${this.mPay4Accelerate?.vsize} + ${this.mPay4Accelerate?.ancestor_size}) Bytes"
        displayPayDetail()
    }

    private fun displayPayDetail() {
        val totalFee = mPay4Accelerate?.price?.get(mPayCoin)
        val payActually = mPay4Accelerate?.price_discount?.get(mPayCoin)
        // Discount is price minus price_discount at scale 8, e.g. 0.0012 - 0.0010 gives 0.0002,
        // shown with a leading minus.
        val disCount = BigDecimalUtil.subZeroAndDot(BigDecimalUtil.sub(totalFee, payActually, 8))
        binding.txFeeTotal.text = BigDecimalUtil.subZeroAndDot(totalFee)
        binding.txFeeTotalUnit.text = mPayCoin
        binding.txDiscountAmount.text = "-$disCount"
        binding.txDiscountUnit.text = mPayCoin
        binding.txPayActuallyAmount.text = BigDecimalUtil.subZeroAndDot(payActually)
        binding.txPayActuallyUnit.text = mPayCoin
        // Fiat estimate uses price_cny with ￥ for Chinese and price_usd with $ otherwise, at 2
        // decimals.
        binding.txPayActuallyLegal.text = if (LanguageUtil.isChineseLanguage(AppModule
                        .provideContext())) {
            "≈￥${BigDecimalUtil.formatScale(mPay4Accelerate?.price_cny, 2)}"
        } else {
            "≈$${BigDecimalUtil.formatScale(mPay4Accelerate?.price_usd, 2)}"
        }
        val availableAmount = mPay4Accelerate?.balance?.get(mPayCoin)
        binding.txAvailable.text = BigDecimalUtil.subZeroAndDot(availableAmount)
        binding.txAvailableUnit.text = mPayCoin
        // The balance is checked against the discounted amount, the one actually charged.
        displayAvailableError(availableAmount, BigDecimalUtil.subZeroAndDot(payActually))
    }

    private fun displayAvailableError(availableAmount: String?, disCount: String) {
        // Submit is disabled and the deposit hint shown whenever compareWith rates the balance at
        // or below the amount, so an equal balance also blocks payment.
        if (BigDecimalUtil.compareWith(availableAmount, disCount) <= 0) {
            binding.txAvailableError.visibility = View.VISIBLE
            binding.txSubmit.isEnabled = false
        } else {
            binding.txAvailableError.visibility = View.GONE
            binding.txSubmit.isEnabled = true
        }
    }

    private fun displayTxId() {
        val txId = mPay4Accelerate?.tx ?: ""
        binding.txTxId.text = txId
        binding.txTxId.setTextColor(ContextCompat.getColor(
            this,
            R.color.black))
    }

    companion object {
        private const val TAG = "Pay4AccelerateActivity"
        fun forward2Pay4Accelerate(context: Context, txId: String) {
            val intent = Intent(context, Pay4AccelerateActivity::class.java)
            intent.putExtra("txId", txId)
            context.startActivity(intent)
        }
    }
}
