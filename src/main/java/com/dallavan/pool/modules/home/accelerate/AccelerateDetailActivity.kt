/*
 * Screen that shows one acceleration order. It is opened through DRouter with a txId extra, reads
 * that extra in dealIntent and asks AccelerateViewModel for the detail. It renders whatever
 * detailResult emits: on success it stores the AccelerateDetail, fills every view and shows the
 * content; on failure it shows the network error state and a toast. Retry repeats the same
 * request, and the transaction link opens in WebActivity.
 */
package com.dallavan.pool.modules.home.accelerate

import androidx.core.content.ContextCompat

import com.didi.drouter.annotation.Router
import com.didi.drouter.api.DRouter
import com.dallavan.pool.R
import com.dallavan.pool.base.BaseBindingActivity
import com.dallavan.pool.base.extensions.collectLatestLifecycleFlow
import com.dallavan.pool.base.extensions.copy
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.core.common.AppModule
import com.dallavan.pool.databinding.ActivityAccelerateDetailBinding
import com.dallavan.pool.modules.home.accelerate.model.AccelerateDetail
import com.dallavan.pool.modules.web.WebActivity
import com.dallavan.pool.utils.BigDecimalUtil
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.LanguageUtil
import com.dallavan.pool.utils.TimeUtil

import dagger.hilt.android.AndroidEntryPoint

@Router(path = "/home/accelerate/AccelerateDetailActivity")
@AndroidEntryPoint
class AccelerateDetailActivity :
    Hilt_AccelerateDetailActivity<ActivityAccelerateDetailBinding>() {

    companion object {
        private const val PATH =
            "/home/accelerate/AccelerateDetailActivity"

        fun forward2AccelerateDetail(
            txId: String
        ) {
            DRouter.build(PATH)
                .putExtra("txId", txId)
                .start()
        }
    }

    private val viewModel: AccelerateViewModel by lazy { createViewModel<AccelerateViewModel>() }

    /**
     * Set in dealIntent and read by getAccelerateDetailData; reading it before dealIntent runs
     * throws, because it is lateinit.
     */
    private lateinit var mTxId: String

    private var mAccelerateDetail: AccelerateDetail? = null

    override fun getTitleId(): Int = R.string.accelerate_detail

    override fun dealIntent() {
        super.dealIntent()
        // A missing extra becomes an empty string, which is still passed on to fetchDetail.
        mTxId = intent?.getStringExtra("txId").orEmpty()
    }

    override fun initDatas() {
        showProgress()
        // The collector is registered before the request is sent, so the result is handled by
        // onDetailResult.
        collectLatestLifecycleFlow(viewModel.detailResult) {
            onDetailResult(it)
        }
        getAccelerateDetailData()
    }

    override fun initViews() {
        binding.txAccelerateDetail.setOnClickListener { view ->
            // Ignore repeated taps in quick succession
            if (ClickUtils.isFastClick(view)) {
                return@setOnClickListener
            }
            // Stays null until a detail has loaded, so taps before then, or with an empty tx_url,
            // do nothing.
            val url = mAccelerateDetail?.tx_url
            if (!url.isNullOrEmpty()) {
                WebActivity.forward2Web(this, url)
            }
        }
    }

    private fun displayDetailData() {
        displayTxId()
        displayPayDetail()
    }

    private fun displayPayDetail() {
        val accelerateSize = mAccelerateDetail?.size ?: "0"
        val forwardSize = mAccelerateDetail?.forwardsize ?: "0"

        // Splits the total size into its own part and the forwarded part, e.g. size 300 and
        // forwardsize 100 show as "300 Bytes = (200 + 100) Bytes".
        val originalInstead = BigDecimalUtil.sub(accelerateSize, forwardSize)

        val instead = "$accelerateSize Bytes = ($originalInstead + $forwardSize) Bytes"
        binding.txSizeDes.text = instead

        val coin = mAccelerateDetail?.pay_coin ?: ""
        binding.detailPayWay.setData(coin)

        val actualPrice = mAccelerateDetail?.pay_fee ?: "0"

        val totalPrice = mAccelerateDetail?.total_price ?: "0"

        // The coupon is total minus paid, e.g. total 0.001 and paid 0.0008 give 0.0002, shown as
        // "-0.0002".
        val couponAmount =
            BigDecimalUtil.subZeroAndDot(BigDecimalUtil.sub(totalPrice, actualPrice))

        var discountAmount: String? = "0"
        // A negative difference, where more was paid than the total, leaves the discount at "0".
        if (BigDecimalUtil.compareWithZero(couponAmount) >= 0) {
            discountAmount = couponAmount
        }

        binding.detailTotalFee.setData(totalPrice, coin)
        binding.detailDiscountAmount.setData("-$discountAmount", coin)
        binding.txActuallyPayAmount.text = actualPrice
        binding.txActuallyPayUnit.text = coin

        // Chinese locales show the CNY amount and others the USD amount, both at two decimals.
        binding.txActuallyPayLegal.text = if (LanguageUtil.isChineseLanguage(AppModule.provideContext())) {
            val cny = BigDecimalUtil.formatScale(mAccelerateDetail?.pay_fee_cny, 2)
            "≈￥$cny"
        } else {
            val usd = BigDecimalUtil.formatScale(mAccelerateDetail?.pay_fee_usd, 2)
            "≈$$usd"
        }

        // A missing time falls back to 0 before it is formatted.
        val time = mAccelerateDetail?.time ?: 0L

        binding.detailAccelerateDate.setData(TimeUtil.formatLong2Time(time))

        // Only "processing" and "success" change the icon and text; any other status leaves the
        // layout defaults.
        when (mAccelerateDetail?.status) {
            "processing" -> {
                binding.imageStatusIcon.setImageResource(R.drawable.ic_status_processing)
                binding.txStatus.text = getString(R.string.processing)
            }

            "success" -> {
                binding.imageStatusIcon.setImageResource(R.drawable.ic_status_success)
                binding.txStatus.text = getString(R.string.success)
            }

            "fail" -> {

            }
        }
    }

    private fun displayTxId() {
        val txId = mAccelerateDetail?.txid ?: ""
        with(binding.txTxId) {
            text = txId
            setTextColor(ContextCompat.getColor(this@AccelerateDetailActivity, R.color.blue))
        }
        // The listener is set again on each load and copies the txId shown at that moment.
        binding.txTxIdTitle.setOnClickListener {
            copy(txId)
        }
    }

    private fun getAccelerateDetailData() {
        viewModel.fetchDetail(mTxId)
    }

    private fun onDetailResult(result: Result<AccelerateDetail>) {
        result.onSuccess {
            mAccelerateDetail = it
            displayDetailData()
            showContent()
        }

        result.onFailure { throwable ->
            showNetError()
            toast(throwable.message)
        }
    }

    /**
     * Goes back to the progress state and asks again; the answer arrives through the collector set
     * up in initDatas.
     */
    override fun onRetryLoadData() {
        showProgress()
        getAccelerateDetailData()
    }
}
