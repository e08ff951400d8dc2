/*
 * Shows the payment page for speeding up one transaction: the page loads the fee quote, lets the
 * user pick a pay coin, and sends them on to a verification screen. The transaction id comes in
 * through the "txId" extra and is read in dealIntent. initDatas starts collecting
 * viewModel.payInfoResult and then asks for the quote; each result goes through onPayInfoResult,
 * which stores it in pay4Accelerate and redraws the page. Submitting launches
 * AccelerateVerifyActivity, and its OK result closes this page. A quote older than MAX_TIME
 * seconds is fetched again before submitting.
 */
package com.dallavan.pool.modules.home.accelerate

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.dallavan.pool.R
import com.dallavan.pool.base.BaseBindingActivity
import com.dallavan.pool.base.extensions.collectLatestLifecycleFlow
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.core.common.AppModule
import com.dallavan.pool.core.common.log.Logger
import com.dallavan.pool.core.network.NetResponse
import com.dallavan.pool.databinding.ActivityPay4AccelerateBinding
import com.dallavan.pool.modules.home.accelerate.model.Pay4Accelerate
import com.dallavan.pool.modules.wallet.deposit.DepositActivity
import com.dallavan.pool.utils.BigDecimalUtil
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.LanguageUtil
import com.dallavan.pool.utils.SpannableStringUtil
import com.dallavan.pool.utils.SystemDataUtil
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class Pay4AccelerateActivity :
    Hilt_Pay4AccelerateActivity<ActivityPay4AccelerateBinding>() {

    private var pay4Accelerate: Pay4Accelerate? = null
    /**
     * Set from layoutPayWay in initViews and again on each pay-way change; every price, balance
     * and unit lookup reads this key, so it must be set before displayPayDetail runs.
     */
    lateinit var mPayCoin: String //支付币种
    private var mPriceChange: Boolean = false //价格是否有变化
    /**
     * Stays 0 until the first successful load, so a submit before then always counts as stale and
     * only triggers a refetch.
     */
    private var mStartTime: Long = 0 //进入页面的时间，用于计算页面是否长时间停留过
    private lateinit var txId: String
    /**
     * Only RESULT_OK reaches onVerifyResult; any other result leaves this page open.
     */
    private val accelerateVerifyLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()){
        result->
        if (result.resultCode == Activity.RESULT_OK) {
            onVerifyResult(result.data)
        }
    }
    private val MAX_TIME: Int = 600 //单位：秒，页面停留时间过长请求最新数据并toast提示
    private val viewModel: AccelerateViewModel by lazy { createViewModel<AccelerateViewModel>() }

    private fun displayAccelerateData() {
        displayTxId()
        binding.txSizeDes.text =
            "${pay4Accelerate?.total_size} Bytes = (${pay4Accelerate?.vsize} + ${pay4Accelerate?.ancestor_size}) Bytes"
        displayPayDetail()
    }

    private fun displayAvailableError(available: String?, discount: String?) {
        // A positive result enables submit and hides the error; any other result shows the
        // insufficient-balance text with its recharge link and disables submit.
        val result = BigDecimalUtil.compareWith(available, discount)
        if (result > 0) {
            binding.txAvailableError.visibility = View.GONE
            binding.txSubmit.isEnabled = true
        } else {
            binding.txAvailableError.visibility = View.VISIBLE
            binding.txSubmit.isEnabled = false
        }
    }

    private fun displayPayDetail() {
        val amount = pay4Accelerate?.price?.get(mPayCoin)
        val disCountAmount = pay4Accelerate?.price_discount?.get(mPayCoin)
        // The shown discount is the full price minus the discounted price at 8 decimals, e.g.
        // 0.001 and 0.0008 give "-0.0002".
        val discount = BigDecimalUtil.subZeroAndDot(BigDecimalUtil.sub(amount, disCountAmount, 8))

        binding.txFeeTotal.text = BigDecimalUtil.subZeroAndDot(amount)
        binding.txFeeTotalUnit.text = mPayCoin

        binding.txDiscountAmount.text = "-$discount"
        binding.txDiscountUnit.text = mPayCoin

        binding.txPayActuallyAmount.text = BigDecimalUtil.subZeroAndDot(disCountAmount)
        binding.txPayActuallyUnit.text = mPayCoin
        // The fiat line does not depend on mPayCoin: Chinese locales get price_cny with ￥, all
        // others price_usd with $, both at 2 decimals.
        binding.txPayActuallyLegal.text = if (LanguageUtil.isChineseLanguage(AppModule.provideContext()))
            "≈￥" + BigDecimalUtil.formatScale(pay4Accelerate?.price_cny, 2)
        else
            "≈$" + BigDecimalUtil.formatScale(pay4Accelerate?.price_usd, 2)
        val available = pay4Accelerate?.balance?.get(mPayCoin)
        binding.txAvailable.text = BigDecimalUtil.subZeroAndDot(available)
        binding.txAvailableUnit.text = mPayCoin
        // The balance is checked against the discounted amount, which is what the user actually
        // pays.
        displayAvailableError(available, disCountAmount)
    }

    private fun displayTxId() {
        val txId = pay4Accelerate?.tx ?: ""
        binding.txTxId.apply {
            text = txId
            setTextColor(ContextCompat.getColor(this@Pay4AccelerateActivity, R.color.main_blue))
        }
    }

    private fun getPay4AccelerateData(priceChange: Boolean = false) {
        // The flag stays set until the next fetch, so the price-change toast appears only after a
        // refresh caused by a stale submit.
        mPriceChange = priceChange
        viewModel.fetchPayInfo(txId)
    }

    private fun onPayInfoResult(result: Result<NetResponse<Pay4Accelerate>>) {
        result.onSuccess {
            when (it.code) {
                0 -> {
                    pay4Accelerate = it.data
                    displayAccelerateData()
                    // Starts the staleness timer, in seconds, at the moment fresh data is shown.
                    mStartTime = System.currentTimeMillis() / 1000
                    showContent()
                    if(mPriceChange) {
                        this@Pay4AccelerateActivity.toast(getString(R.string.accelerate_less_price))
                    }
                }
                // For this code the page closes after showing the server message instead of
                // offering a retry.
                13007 -> {
                    this@Pay4AccelerateActivity.toast(it.message)
                    finish()
                }

                else -> {
                    showNetError()
                    this@Pay4AccelerateActivity.toast(it.message)
                }
            }
        }.onFailure {
            showNetError()
            this@Pay4AccelerateActivity.toast(it.message)
        }
    }

    private fun onVerifyResult(data: Intent?) {
        // A missing extra or missing data gives a value other than 1, so no detail page opens; the
        // page still returns OK and closes either way.
        val accelerateResult = data?.getIntExtra("accelerateResult", 0)
        if(accelerateResult == 1) {
            //跳转到详情页
            val txId = pay4Accelerate?.tx ?: ""
            AccelerateDetailActivity.forward2AccelerateDetail(txId)
        }
        setResult(RESULT_OK, data)
        finish()
    }

    private fun registerListener() {
        binding.layoutPayWay.setOnCheckedChangedListener { _, checked, coin ->
            Logger.d(TAG, "checked = $checked , coin = $coin")
            mPayCoin = coin
            displayPayDetail()
        }
        binding.txSubmit.setOnClickListener {
            if(ClickUtils.isFastClick(it)) {
                return@setOnClickListener
            }
            val currentTime = System.currentTimeMillis() / 1000
            val startFromBackTime = currentTime - mStartTime
            // A negative elapsed time means the clock moved backwards; the tap is ignored and the
            // start time is left unchanged.
            if(startFromBackTime < 0) {
                return@setOnClickListener
            }
            // After more than 600 seconds the quote is reloaded with priceChange set, and the user
            // must tap again once the new data is shown.
            if(startFromBackTime > MAX_TIME) {
                showProgress()
                getPay4AccelerateData(true)
                return@setOnClickListener
            }
            val amount = pay4Accelerate?.price?.get(mPayCoin) ?: "0"
            val disCountAmount = pay4Accelerate?.price_discount?.get(mPayCoin) ?: "0"
            val txId = pay4Accelerate?.tx ?: ""
            // Both amounts fall back to "0" when the quote or the coin entry is missing.
            accelerateVerifyLauncher.launch(AccelerateVerifyActivity.createIntent(
                this,
                txId,
                mPayCoin,
                disCountAmount,
                amount
            ))
        }
    }

    override fun dealIntent() {
        super.dealIntent()
        // The key matches the one written by createIntent; without it txId is empty and the fetch
        // uses an empty id.
        txId = intent?.getStringExtra("txId") ?: ""
    }

    override fun initDatas() {
        collectLatestLifecycleFlow(viewModel.payInfoResult) {
            appState ->
            onPayInfoResult(appState)
        }
        getPay4AccelerateData()
    }

    override fun initViews() {
        val available = SpannableStringUtil.getSpanableStringWithTwoColorAndClickable(
            getString(R.string.insufficient_available),
            " " + getString(R.string.recharge),
            "#E32153",
            "#29CCCC",
            object :ClickableSpan() {
                override fun onClick(widget: View) {
                    if(ClickUtils.isFastClick(widget)) {
                        return
                    }
                    lifecycleScope.launch {
                        val realDepositCoins = ArrayList<String>()
                        val coinList = SystemDataUtil.getAllCoins()
                        // With no coins configured, the recharge link does nothing.
                        if (coinList.isNullOrEmpty()) {
                            return@launch
                        }
                        coinList.forEach { all_coin ->
                            val coinTypeInfo = SystemDataUtil.getCoinTypeInfoByCoin(all_coin)
                            coinTypeInfo?.let {
                                if (it.isIs_deposit) {
                                    realDepositCoins.add(all_coin)
                                }
                            }
                        }
                        // Opens deposit for the coin currently chosen on this page.
                        DepositActivity.jump(mPayCoin)
                    }
                }
                override fun updateDrawState(ds: TextPaint) {
                 ds.isUnderlineText = false
                }
            }
        )
        binding.txAvailableError.apply {
            text = available
            // ClickableSpan receives taps only when the TextView has a link movement method.
            movementMethod = LinkMovementMethod.getInstance()
            // A transparent highlight stops the link from flashing a background when tapped.
            highlightColor = ContextCompat.getColor(context, android.R.color.transparent)
        }
        mPayCoin = binding.layoutPayWay.getPayCoin()

        // The progress view stays up until onPayInfoResult shows the content or a network error.
        showProgress()
        registerListener()
    }

    override fun onRetryLoadData() {
        showProgress()
        // Called with no argument, so a retry clears the price-change flag.
        getPay4AccelerateData()
    }

    override fun getTitleId(): Int = R.string.accelerate_pay

    companion object {
        private const val TAG = "Pay4AccelerateActivity"

        fun createIntent(context: Context, txId: String): Intent {
            val intent = Intent(context, Pay4AccelerateActivity::class.java)
            intent.putExtra("txId", txId)
            return intent
        }
    }
}
