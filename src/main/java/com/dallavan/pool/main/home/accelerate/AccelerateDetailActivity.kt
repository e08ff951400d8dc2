/*
 * Shows the details of one transaction acceleration order, looked up by a transaction id passed as
 * a router extra. mTxId must be set by dealIntent before getAccelerateDetailData runs, because
 * reading an unset lateinit throws. A response with code 0 is stored in mAccelerateDetail and
 * drawn by displayTxId and displayPayDetail; any other result shows the error view and a toast.
 * Retrying repeats the same request.
 */
package com.dallavan.pool.main.home.accelerate

import android.annotation.SuppressLint
import android.view.View
import androidx.core.content.ContextCompat
import com.didi.drouter.annotation.Router
import com.dallavan.pool.R
import com.dallavan.pool.api.PoolApi
import com.dallavan.pool.base.BaseBindingActivity
import com.dallavan.pool.base.extensions.copy
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.http.ApiException
import com.dallavan.pool.base.http.HttpRequestManager
import com.dallavan.pool.base.hybrid.WebActivity
import com.dallavan.pool.databinding.ActivityAccelerateDetailBinding
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.model.accelerate.AccelerateDetail
import com.dallavan.pool.utils.AppModule
import com.dallavan.pool.utils.BigDecimalUtil
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.LanguageUtil
import com.dallavan.pool.utils.TimeUtil
import com.didi.drouter.api.DRouter as RouteBuilder

@Router(path = "/home/accelerate/AccelerateDetailActivity")
class AccelerateDetailActivity :
    BaseBindingActivity<ActivityAccelerateDetailBinding>() {

    companion object {
        private const val PATH = "/home/accelerate/AccelerateDetailActivity"
        /**
         * Opens this screen through the router. The "txId" key must match the one dealIntent
         * reads.
         */
        fun forward2AccelerateDetail(txId: String) {
            RouteBuilder.build(PATH)
                .putExtra("txId", txId)
                .start()
        }
    }

    /**
     * Stays null until a successful response, so the explorer click does nothing before data
     * arrives.
     */
    private var mAccelerateDetail: AccelerateDetail? = null

    private lateinit var mTxId: String

    // return for title string resource id
    override val titleId: Int
        get() = R.string.accelerate_detail_title

    override fun dealIntent() {
        super.dealIntent()
        // A missing extra becomes an empty string, and the request is still sent with it.
        mTxId = intent?.getStringExtra("txId") ?: ""
    }

    override fun initViews() {
        binding.txAccelerateDetail.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                // Ignores rapid repeated taps on the same view.
                if (ClickUtils.isFastClick(v)) {
                    return
                }
                mAccelerateDetail?.let {
                    val txid = it.txid ?: ""
                    // The txid replaces %1$s in the URL. A null txid leaves the URL ending in
                    // "/tx/".
                    WebActivity.forward2Web(
                        this@AccelerateDetailActivity,
                        String.format("https://explorer.coinex.com/btc/tx/%1\$s", txid)
                    )
                }

            }
        })
    }

    override fun initDatas() {
        showProgress()
        getAccelerateDetailData()
    }

    override fun onRetryLoadData() {
        showProgress()
        getAccelerateDetailData()
    }

    @SuppressLint("SetTextI18n")
    private fun displayDetailData() {
        displayTxId()
        displayPayDetail()
    }

    @SuppressLint("SetTextI18n")
    private fun displayPayDetail() {
        // Missing sizes default to "0". For example, size 250 and forwardsize 100 give the line
        // "250 Bytes = (150 + 100) Bytes".
        val txPrice = mAccelerateDetail?.size ?: "0"
        val txForwardPrice = mAccelerateDetail?.forwardsize ?: "0"
        val txSavePrice = "${BigDecimalUtil.sub(txPrice, txForwardPrice)}"
        binding.txSizeDes.text = "$txPrice Bytes = ($txSavePrice + $txForwardPrice) Bytes"
        val currency = mAccelerateDetail?.pay_coin ?: ""
        binding.detailPayWay.setData(currency)
        val totalFee: String = mAccelerateDetail?.pay_fee ?: "0"
        val fee = mAccelerateDetail?.total_price ?: "0"
        // The discount is total_price minus pay_fee. For example, 0.001 minus 0.0008 gives 0.0002,
        // shown as "-0.0002". A negative difference is shown as "0".
        val discountAmount = BigDecimalUtil.subZeroAndDot(BigDecimalUtil.sub(fee, totalFee))
        val discountDesString: String =
            if (BigDecimalUtil.compareWithZero(discountAmount) >= 0) {
                discountAmount
            } else {
                "0"
            }
        binding.detailTotalFee.setData(fee, currency)
        binding.detailDiscountAmount.setData("-$discountDesString", currency)
        binding.txActuallyPayAmount.text = totalFee
        binding.txActuallyPayUnit.text = currency
        // The app language picks the fiat estimate. Chinese uses the CNY value with ￥; any other
        // language uses the USD value with $. Both are formatted to scale 2.
        binding.txActuallyPayLegal.text = if (LanguageUtil.isChineseLanguage(AppModule.provideContext())) {
            "≈￥${BigDecimalUtil.formatScale(mAccelerateDetail?.pay_fee_cny, 2)}"
        } else {
            "≈$${BigDecimalUtil.formatScale(mAccelerateDetail?.pay_fee_usd, 2)}"
        }
        // A missing time becomes 0L before it is formatted.
        val txTimeStamp = mAccelerateDetail?.time ?: 0L
        binding.detailAccelerateDate.setData(
            TimeUtil.formatLong2Time(txTimeStamp)
        )
        // Only "processing" and "success" set an icon and status text. "fail", null and any other
        // value leave the views unchanged.
        when (mAccelerateDetail?.status) {
            "processing" -> {
                binding.imageStatusIcon.setImageResource(R.drawable.ic_order_processing)
                binding.txStatus.text = getString(R.string.accelerate_status_processing_value)
            }
            "success" -> {
                binding.imageStatusIcon.setImageResource(R.drawable.ic_order_success)
                binding.txStatus.text = getString(R.string.accelerate_status_success_value)
            }
            "fail" -> {
            }
        }
    }

    private fun displayTxId() {
        val txId = mAccelerateDetail?.txid ?: ""
        // The text colour is changed only once loaded data is shown.
        binding.txTxId.apply {
            text = txId
            setTextColor(ContextCompat.getColor(this@AccelerateDetailActivity, R.color.color242836))
        }
        // This copy listener is registered only after data loads, so tapping the title before that
        // has no effect.
        binding.txTxIdTitle.setOnClickListener {
            this@AccelerateDetailActivity.copy(txId)
        }
    }

    private fun getAccelerateDetailData() {
        val poolService =
            HttpRequestManager.createApi(PoolApi::class.java)
        poolService.accelerateDetail(mTxId)
            .compose(HttpRequestManager.createDefaultTransformer(this))
            .subscribe(object :
                HttpRequestManager.SimpleObserver<HttpResult<AccelerateDetail>>(this) {
                override fun onError(responseThrowable: ApiException.ResponseThrowable?) {
                    showNetError()
                    toast(responseThrowable?.message)
                }

                override fun onSuccess(httpResult: HttpResult<AccelerateDetail>) {
                    // A non-zero code is handled like a network failure, so the error view still
                    // offers a retry.
                    if (httpResult.code == 0) {
                        // The detail is stored first because both display methods read it from
                        // this field.
                        mAccelerateDetail = httpResult.data
                        displayDetailData()
                        showContent()
                    } else {
                        showNetError()
                        toast(httpResult.message)
                    }
                }
            })
    }


}
