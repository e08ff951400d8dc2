/*
 * Shows the detail screen for one deposit or withdrawal record and lets the user cancel a
 * withdrawal that is still being processed. dealIntent reads the order id and business type from
 * the launching intent. initDatas collects two view-model result flows and then requests the
 * record. Each successful detail result goes through displayDetail, which picks the deposit or
 * withdrawal branch from mBusinessType and sets the text, colours, visibility and click handlers.
 * A successful cancel fetches the record again, so the status and cancel button are redrawn from
 * fresh data.
 */
package com.dallavan.pool.modules.wallet.assetrecord

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.dallavan.pool.R
import com.dallavan.pool.base.BaseBindingActivity
import com.dallavan.pool.base.extensions.collectLatestLifecycleFlow
import com.dallavan.pool.base.extensions.copy
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.databinding.ActivityOrderDetailBinding
import com.dallavan.pool.modules.wallet.assetrecord.model.AssetRecordDetail
import com.dallavan.pool.modules.web.WebActivity
import com.dallavan.pool.utils.BigDecimalUtil
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.SystemDataUtil
import com.dallavan.pool.utils.TimeUtil
import kotlinx.coroutines.launch

/**
 * 充币、提币详情
 */
class OrderDetailActivity : BaseBindingActivity<ActivityOrderDetailBinding>() {
    /**
     * Stays null when the launching intent has no "orderId" extra; it is passed to
     * fetchRecordDetail as is, but cancelWithdraw receives "" in its place.
     */
    private var mOrderId: String? = null
    private val viewModel: AssetRecordViewModel by viewModels()
    /**
     * Only "deposit" and "withdraw" set a title and run a branch of displayDetail; any other
     * value, including the "" used when the extra is missing, leaves those views as laid out.
     */
    private var mBusinessType: String = ""

    companion object {
        /**
         * 跳转充币、提币详情
         *
         * @param context
         * @param orderId 订单id
         * @param business 操作类型
         */
        @JvmStatic
        fun forward2OrderDetail(context: Context, orderId: String, business: String) {
            // The extra keys "orderId" and "business" must match the keys read back in dealIntent.
            val intent = Intent(context, OrderDetailActivity::class.java)
            intent.putExtra("orderId", orderId)
            intent.putExtra("business", business)
            context.startActivity(intent)
        }
    }

    override fun dealIntent() {
        super.dealIntent()
        mBusinessType = intent.getStringExtra("business") ?: ""
        mOrderId = intent.getStringExtra("orderId")
    }

    override fun initViews() {
        displayTitle()
        // The detail is read back from the view tag that displayDetail sets, so a tap before any
        // detail has loaded does nothing.
        binding.txStatus.setOnClickListener {
            // isFastClick makes rapid repeated taps return early; every click handler on this
            // screen uses the same guard.
            if (ClickUtils.isFastClick(it)) return@setOnClickListener
            val assetRecordDetail: AssetRecordDetail? = it.tag as? AssetRecordDetail
            assetRecordDetail?.let { assetDetail ->
                WebActivity.forward2Web(this, assetDetail.url)
            }
        }
        binding.txCancel.setOnClickListener {
            if (ClickUtils.isFastClick(it)) return@setOnClickListener
            cancelWithdraw(mOrderId ?: "")
        }
    }

    override fun initDatas() {
        // Every emission ends the swipe-refresh indicator first, so a refresh stops spinning on
        // both success and failure.
        collectLatestLifecycleFlow(viewModel.recordDetailResult) {
            onSwipeRefreshComplete()
            it.onSuccess { assetDetail ->
                showContent()
                displayDetail(assetDetail)
            }.onFailure { error ->
                showNetError()
                toast(error.message)
            }
        }
        // Dismisses the dialog shown by cancelWithdraw, and on success fetches the detail again so
        // the new status hides the cancel button.
        collectLatestLifecycleFlow(viewModel.cancelWithdrawResult) {
            dismissProgressDialog()
            it.onSuccess { msg ->
                toast(msg)
                getAssetRecordDetail()
            }.onFailure { error ->
                toast(error.message)
            }
        }
        // Only this first load and onRetryLoadData show the full progress view; a swipe refresh
        // relies on the refresh indicator instead.
        showProgress()
        getAssetRecordDetail()
    }

    /**
     * 获取详情数据
     */
    private fun getAssetRecordDetail() {
        viewModel.fetchRecordDetail(mBusinessType, mOrderId)
    }

    /**
     * Starts from "6". It is replaced by the coin's unfreeze_confirmations when the coin info
     * lookup finds the coin.
     */
    private suspend fun getUnfreezeConfirmations(coin: String): String {
        var unfreezeConfirmations = "6"
        // Because this function suspends, displayDetail has to call it from inside
        // lifecycleScope.launch.
        SystemDataUtil.getCoinTypeInfoByCoin(coin)?.let {
            unfreezeConfirmations = it.unfreeze_confirmations.toString()
        }
        return unfreezeConfirmations
    }

    /**
     * 显示标题
     */
    private fun displayTitle() {
        // displayTitle depends on dealIntent having already set mBusinessType; with any other
        // value the toolbar title is not set.
        if (mBusinessType == "deposit") {
            binding.commonToolbar.tvCommonTitle.text = getString(R.string.asset_record_deposit_detail)
        } else if (mBusinessType == "withdraw") {
            binding.commonToolbar.tvCommonTitle.text = getString(R.string.asset_record_withdraw_detail)
        }
    }

    /**
     * 展示充币、提币详情信息
     *
     * @param assetDetail
     */
    private fun displayDetail(assetDetail: AssetRecordDetail) {
        // Stores the whole record for the txStatus click listener installed in initViews.
        binding.txStatus.tag = assetDetail
        val currency = assetDetail.coin
        val fee: String? = assetDetail.tx_fee
        // The fee row is shown only when the fee compares above zero, e.g. fee "0.0005" with coin
        // "BTC" gives "0.0005 BTC"; a zero fee hides the row.
        if (BigDecimalUtil.compareWithZero(fee) > 0) {
            binding.clFeeContainer.visibility = View.VISIBLE
            val feeContent = "${fee} ${currency}"
            binding.txFeeAmount.text = feeContent
        } else {
            binding.clFeeContainer.visibility = View.GONE
        }
        //交易时间
        val time = assetDetail.time
        // The pattern shows the time to the minute, without seconds.
        binding.txTime.text = TimeUtil.formatLong2Time(time, "yyyy-MM-dd HH:mm")
        binding.txChangeAmount.text = BigDecimalUtil.subZeroAndDot(assetDetail.amount)
        binding.txAddress.text = assetDetail.address
        // The address and copy listeners are replaced on every displayDetail call, so they always
        // use the latest record.
        binding.txAddress.setOnClickListener {
            if (ClickUtils.isFastClick(it)) return@setOnClickListener
            if (!assetDetail.address_url.isNullOrEmpty()) {
                WebActivity.forward2Web(this, assetDetail.address_url)
            }
        }
        binding.imgAddressCopy.setOnClickListener {
            if (ClickUtils.isFastClick(it)) return@setOnClickListener
            copy(assetDetail.address)
        }
        val status = assetDetail.status
        val isInner: Boolean = assetDetail.is_inner
        // Deposits can never be cancelled, so this branch always hides the cancel button.
        if (mBusinessType == "deposit") {
            binding.txCancel.visibility = View.GONE
            binding.txBusinessTitle.text = getString(R.string.asset_record_deposit_amount, currency)
            // An inner deposit always shows completed with the inner hint, hides the tx id row and
            // is not clickable, whatever its status.
            if(isInner){
                binding.clayoutIdContainer.visibility = View.GONE
                binding.txStatus.text = ("${getString(R.string.completed)}(${getString(R.string.asset_withdraw_status_inner_hint)})")
                binding.txStatus.isClickable = false
            }else{
                // The status text and tx id row are set only after the coin lookup returns, while
                // the text colour further down is applied at once.
                lifecycleScope.launch {
                var deposit = assetDetail.confirmations
                val unFreeze: String = getUnfreezeConfirmations(assetDetail.coin)
                //只能显示最大确认数
                if (BigDecimalUtil.compareWith(deposit, unFreeze) > 0) {
                    deposit = unFreeze
                }
                // Statuses other than these four leave the status text unchanged inside this
                // coroutine.
                when (status) {
                    "completed",
                    "failed",
                    "processing",
                    "confirming" -> {
                        // The tx id row is made visible only for a completed deposit with a
                        // non-empty txid; otherwise its visibility is not changed here.
                        if (status == "completed") {
                            if (!assetDetail.txid.isNullOrEmpty()) {
                                binding.clayoutIdContainer.visibility = View.VISIBLE
                                binding.tvTxId.text = assetDetail.txid ?: ""
                                binding.tvTxId.setOnClickListener {
                                    if (ClickUtils.isFastClick(it)) return@setOnClickListener
                                    if (!assetDetail.url.isNullOrEmpty()) {
                                        WebActivity.forward2Web(this@OrderDetailActivity, assetDetail.url)
                                    }
                                }
                                binding.imgIdCopy.setOnClickListener {
                                    if (ClickUtils.isFastClick(it)) return@setOnClickListener
                                    binding.txStatus.copy(assetDetail.txid ?: "")
                                }
                            }
                            binding.txStatus.text = getString(R.string.asset_deposit_item_status_completed, deposit, unFreeze)
                        } else {
                            // failed, processing and confirming all share the processing text with
                            // the confirmation counts.
                            binding.txStatus.text = getString(R.string.asset_deposit_item_status_processing, deposit, unFreeze)
                            // Both branches clear the compound drawables; txStatus is clickable
                            // only when a url exists, so the initViews listener can open it.
                            if (!assetDetail.url.isNullOrEmpty()) {
                                binding.txStatus.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                                binding.txStatus.isClickable = true
                            } else {
                                binding.txStatus.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                                binding.txStatus.isClickable = false
                            }
                        }
                    }
                }
                }
            }
            // The colour is chosen from status for inner and outside deposits alike: green for
            // completed, orange for the three in-progress or failed states, dark otherwise.
            binding.txStatus.setTextColor(
                    ContextCompat.getColor(
                            this, when (status) {
                        "completed" -> R.color.color_00c087
                        "failed",
                        "processing",
                        "confirming" -> R.color.color_ff8933
                        else -> R.color.color_14151f
                    }
                    )
            )
        } else if (mBusinessType == "withdraw") {
            //提币详情
            binding.txBusinessTitle.text =
                getString(R.string.asset_withdraw_amount_title, currency)
            // Maps the status to its text; a null or unknown status gives "".
            var statusDescription: String = getWithdrawDescription(status)
            if(isInner){
                binding.clayoutIdContainer.visibility = View.GONE
                // An inner withdrawal appends the txid in parentheses, e.g. completed text plus
                // "(abc)", and hides the tx id row.
                statusDescription += "(${assetDetail.txid ?: ""})"
            }
            binding.txStatus.text = statusDescription
            // Each status sets its own colour, cancel visibility and clickability; a status
            // missing here falls to the red else branch.
            when (status) {
                "completed",
                "confirming" -> {
                    binding.txCancel.visibility = View.GONE
                    val url = assetDetail.url
                    binding.txStatus.setTextColor(
                            ContextCompat.getColor(this, R.color.color_00c087)
                    )
                    // Only an outside withdrawal with a non-empty txid shows the tx id row with
                    // its link and copy actions.
                    if(!isInner){
                        //站外提币打开浏览器
                        //站内提币直接显示，不做处理了
                        if (!assetDetail.txid.isNullOrEmpty()) {
                            binding.clayoutIdContainer.visibility = View.VISIBLE
                            binding.tvTxId.text = assetDetail.txid ?: ""
                            binding.tvTxId.setOnClickListener{
                                if (ClickUtils.isFastClick(it)) return@setOnClickListener
                                if (!url.isNullOrEmpty()) {
                                    WebActivity.forward2Web(this, url)
                                }
                            }
                            binding.imgIdCopy.setOnClickListener{
                                if (ClickUtils.isFastClick(it)) return@setOnClickListener
                                binding.txStatus.copy(assetDetail.txid ?: "")
                            }
                        }
                    }
                }
                "pending" -> {
                    binding.txStatus.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            0,
                            0,
                            0,
                            0
                    )
                    binding.txStatus.setTextColor(
                            ContextCompat.getColor(this, R.color.color_ff8933)
                    )
                    //待审核
                    binding.txCancel.visibility = View.GONE
                }

                "processing" -> {
                    binding.txStatus.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            0,
                            0,
                            0,
                            0
                    )
                    binding.txStatus.setTextColor(
                            ContextCompat.getColor(this, R.color.color_ff8933)
                    )
                    // Cancel is offered only for an outside withdrawal in processing; tapping it
                    // sends mOrderId through cancelWithdraw.
                    if (isInner) {
                        binding.txCancel.visibility = View.GONE
                    } else {
                        binding.txCancel.visibility = View.VISIBLE
                    }
                    binding.txStatus.isClickable = false
                }
                "sending" -> {
                    binding.txStatus.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            0,
                            0,
                            0,
                            0
                    )
                    binding.txStatus.setTextColor(
                            ContextCompat.getColor(this, R.color.color_ff8933)
                    )
                    binding.txCancel.visibility = View.GONE
                    binding.txStatus.isClickable = false
                }
                else -> {
                    // This branch covers failed, rejected, canceled and any status not listed
                    // above: red text and no cancel.
                    binding.txStatus.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            0,
                            0,
                            0,
                            0
                    )
                    binding.txStatus.setTextColor(
                            ContextCompat.getColor(this, R.color.color_ff4d4d)
                    )
                    binding.txCancel.visibility = View.GONE
                    binding.txStatus.isClickable = false
                }
            }
        }
    }

    /**
     * 取消提币
     *
     * @param id
     */
    private fun cancelWithdraw(id: String) {
        // The dialog stays up until the cancelWithdrawResult collector dismisses it.
        showProgressDialog(false)
        viewModel.cancelWithdraw(id)
    }

    /**
     * 获取提币状态描述
     *
     * @param status
     * @return
     */
    private fun getWithdrawDescription(status: String?): String {
        // A null status gives empty status text instead of a label.
        if (status == null) {
            return ""
        }
        // rejected reuses the failed text, pending and processing share one text, and confirming
        // shows the completed text.
        return when (status) {

            "completed" ->
                getString(R.string.asset_withdraw_status_completed)

            "failed" ->
                getString(R.string.asset_withdraw_status_failed)

            "rejected" ->
                getString(R.string.asset_withdraw_status_failed)

            "canceled" ->
                getString(R.string.asset_withdraw_status_canceled)

            "pending",
            "processing" ->
                getString(R.string.asset_withdraw_status_pending)

            "sending" ->
                getString(R.string.withdraw_status_sending)

            "confirming" ->
                getString(R.string.asset_withdraw_status_completed)

            else -> ""
        }
    }

    /**
     * Fetches again without the progress view; the recordDetailResult collector stops the refresh
     * indicator.
     */
    override fun onSwipeRefresh() {
        getAssetRecordDetail()
    }

    /**
     * After a network error, shows the progress view again before fetching, as on the first load.
     */
    override fun onRetryLoadData() {
        showProgress()
        getAssetRecordDetail()
    }

}
