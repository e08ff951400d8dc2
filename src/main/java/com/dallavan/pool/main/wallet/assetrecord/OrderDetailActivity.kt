/*
 * Shows one deposit or withdrawal record, fetched by order id and business type, and lets the user
 * open the record's link or cancel a withdrawal. dealIntent reads the extras set by
 * forward2OrderDetail. initViews then wires the status and cancel buttons. initDatas, retry and
 * swipe refresh all go through getAssetRecordDetail, which passes a loaded record to
 * displayDetail. displayDetail also stores the record as the status view's tag, so the status
 * click can read its url. A cancel that returns code 0 reloads the detail so the screen shows the
 * new status.
 */
package com.dallavan.pool.main.wallet.assetrecord

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.dallavan.pool.R
import com.dallavan.pool.api.PoolApi
import com.dallavan.pool.base.BaseBindingActivity
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.http.ApiException
import com.dallavan.pool.base.http.HttpRequestManager
import com.dallavan.pool.base.hybrid.WebActivity
import com.dallavan.pool.databinding.ActivityOrderDetailBinding
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.model.wallet.AssetRecordDetail
import com.dallavan.pool.utils.BigDecimalUtil
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.SystemDataUtil
import com.dallavan.pool.utils.TimeUtil
import kotlinx.coroutines.launch

class OrderDetailActivity : BaseBindingActivity<ActivityOrderDetailBinding>() {

    /**
     * Selects the branch in displayTitle and displayDetail; only "deposit" and "withdraw" are
     * handled, and any other value, including the empty default, leaves the title and status
     * styling untouched.
     */
    private var mBusinessType: String = ""
    private var mOrderId: String? = null
    /**
     * The extra keys must match the ones written in forward2OrderDetail. A missing business
     * becomes "", while a missing order id stays null and is passed as null to the detail request.
     */
    override fun dealIntent() {
        super.dealIntent()
        mBusinessType = intent.getStringExtra("business").orEmpty()
        mOrderId = intent.getStringExtra("orderId")
    }

    override fun initViews() {
        displayTitle()
        binding.txStatus.setOnClickListener { v: View ->
            if (ClickUtils.isFastClick(v)) {
                return@setOnClickListener
            }
            // The tag is set only by displayDetail, so before the first successful load it is null
            // and a click does nothing.
            val any = v.tag
            var assetRecordDetail: AssetRecordDetail? = null
            if (any is AssetRecordDetail) {
                assetRecordDetail = any
            }
            assetRecordDetail?.let {
                WebActivity.forward2Web(this, it.url)
            }
        }
        binding.txCancel.setOnClickListener { v: View ->
            if (ClickUtils.isFastClick(v)) {
                return@setOnClickListener
            }
            // A null order id is sent as an empty string.
            cancelWithdraw(mOrderId.orEmpty())
        }
    }

    /**
     * initDatas and onRetryLoadData show the progress state first, while onSwipeRefresh does not.
     * Both callbacks in getAssetRecordDetail call onSwipeRefreshComplete, so all three callers
     * finish the same way.
     */
    override fun initDatas() {
        showProgress()
        getAssetRecordDetail()
    }

    private fun cancelWithdraw(orderId: String) {
        showProgressDialog(false)
        val request = HttpRequestManager.createApi(PoolApi::class.java)
        request.cancelWithdraw(orderId)
            .compose(HttpRequestManager.createDefaultTransformer(this))
            .subscribe(object : HttpRequestManager.SimpleObserver<HttpResult<*>>(this) {
                override fun onSuccess(httpResult: HttpResult<*>) {
                    // The dialog is dismissed before the code is checked, so it closes on both
                    // branches.
                    dismissProgressDialog()
                    // The server message is shown either way, but only code 0 reloads the record;
                    // the reload redraws the status and hides the cancel button once the status
                    // has left "processing".
                    if (httpResult.code == 0) {
                        toast(httpResult.message)
                        getAssetRecordDetail()
                    } else {
                        toast(httpResult.message)
                    }
                }

                override fun onError(responseThrowable: ApiException.ResponseThrowable) {
                    toast(responseThrowable.message)
                    dismissProgressDialog()
                }
            })
    }

    private fun getAssetRecordDetail() {
        val request = HttpRequestManager.createApi(PoolApi::class.java)
        request.getAssetRecordDetail(mBusinessType, mOrderId)
            .compose(HttpRequestManager.createDefaultTransformer(this))
            .subscribe(object : HttpRequestManager.SimpleObserver<HttpResult<AssetRecordDetail>>(this) {
                override fun onSuccess(t: HttpResult<AssetRecordDetail>) {
                    onSwipeRefreshComplete()
                    if (t.code == 0) {
                        showContent()
                        // When code is 0 but data is null, the content state is still shown, and
                        // the fields keep their previous values.
                        val assetRecord: AssetRecordDetail = t.data ?: return
                        displayDetail(assetRecord)
                    } else {
                        showNetError()
                        toast(t.message)
                    }
                }

                override fun onError(responseThrowable: ApiException.ResponseThrowable?) {
                    onSwipeRefreshComplete()
                    showNetError()
                    toast(responseThrowable?.message)
                }
            })
    }

    // Display the details interface, open the browser for details
    @SuppressLint("SetTextI18n")
    private fun displayDetail(assetRecordDetail: AssetRecordDetail) {
        // The click listener on txStatus reads this tag to find the url to open.
        binding.txStatus.tag = assetRecordDetail
        val coin: String = assetRecordDetail.coin
        val txFee: String = assetRecordDetail.tx_fee
        val timestamp: Long = assetRecordDetail.time
        // The fee row is shown only for a positive fee. For example, tx_fee "0.0005" with coin
        // "BTC" shows "0.0005 BTC", while "0" hides the row.
        if (BigDecimalUtil.compareWithZero(txFee) > 0) {
            binding.clFeeContainer.isVisible = true
            binding.txFeeAmount.text = "$txFee $coin"
        } else {
            binding.clFeeContainer.isVisible = false
        }
        binding.txTime.text = TimeUtil.formatLong2Time(timestamp, "yyyy-MM-dd HH:mm")

        binding.txChangeAmount.text = BigDecimalUtil.subZeroAndDot(assetRecordDetail.amount)
        binding.txAddress.text = assetRecordDetail.address
        val status: String = assetRecordDetail.status
        val isInner = assetRecordDetail.is_inner
        if ("deposit" == mBusinessType) {
            // Deposits can never be cancelled, so the button is hidden before any status is
            // checked.
            binding.txCancel.isVisible = false
            binding.txBusinessTitle.text = getString(R.string.deposit_1, coin)
            // Internal deposits show a fixed success text and are not clickable, whatever their
            // status.
            if (isInner) {
                binding.txStatus.text =
                    getString(R.string.successful) + "(" + getString(R.string.internal_transfer) + ")"
                binding.txStatus.isClickable = false
                binding.txStatus.setTextColor(ContextCompat.getColor(this, R.color.green_text_success))
            } else {
                // getUnfreezeConfirmations is suspend, so the status is filled in a coroutine tied
                // to the activity's lifecycle. The other fields are set right away; the status
                // text arrives after the lookup.
                lifecycleScope.launch {
                var confirmations = assetRecordDetail.confirmations
                val systemConfirmations = getUnfreezeConfirmations(coin)
                // The shown count is capped at the required count. For example, a record count of
                // "15" against a required "12" shows 12 of 12, while "3" against "12" stays 3.
                if (BigDecimalUtil.compareWith(confirmations, systemConfirmations) > 0) {
                    confirmations = systemConfirmations
                }
                // Statuses outside these four leave the status text, color and clickability as
                // they were.
                when (status) {
                    "completed" -> {
                        binding.txStatus.text =
                            getString(R.string.unfreeze_confirm, confirmations, systemConfirmations)
                        binding.txStatus.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            0,
                            0,
                            R.drawable.ic_link,
                            0
                        )
                        binding.txStatus.setTextColor(ContextCompat.getColor(this@OrderDetailActivity, R.color.green_text_success))
                        binding.txStatus.isClickable = true
                    }
                    "failed",
                    "processing",
                    "confirming" -> {
                        binding.txStatus.text =
                            getString(R.string.confirm_3, confirmations, systemConfirmations)
                        binding.txStatus.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                        binding.txStatus.setTextColor(ContextCompat.getColor(this@OrderDetailActivity, R.color.warning))
                        // The status is clickable only when the record carries a non-empty url,
                        // which the click listener then opens.
                        val haveUrl = assetRecordDetail.url.orEmpty()
                            .isNotEmpty()
                        binding.txStatus.isClickable = haveUrl
                    }
                    else -> {
                    }
                }
                }
            }
        } else if ("withdraw" == mBusinessType) {
            // Withdrawal display
            binding.txBusinessTitle.text =
                getString(R.string.withdraw_1, coin)
            // display word
            val description = getWithdrawDescription(status)
            // For internal withdrawals the txid is appended in parentheses. For example, a
            // description "X" with txid "abc" gives "X(abc)". An unknown status yields an empty
            // description.
            binding.txStatus.text =
                if (isInner) "$description(${assetRecordDetail.txid})" else description
            when (status) {
                "completed",
                "confirming" -> {
                    binding.txCancel.isVisible = false
                    // A null url and an empty url both count as no url, so the link icon appears
                    // exactly when the view is made clickable.
                    val haveUrl = assetRecordDetail.url?.isEmpty() == false
                    binding.txStatus.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        0,
                        0, if (haveUrl) R.drawable.ic_link else 0, 0
                    )
                    binding.txStatus.isClickable = assetRecordDetail.url.orEmpty().isNotEmpty()
                    binding.txStatus.setTextColor(ContextCompat.getColor(this, R.color.green_text_success))
                }
                "processing" -> {
                    binding.txStatus.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                    binding.txStatus.setTextColor(ContextCompat.getColor(this, R.color.warning))
                    // Processing is the only withdrawal status where cancel can appear, and only
                    // for non-internal withdrawals.
                    binding.txCancel.isVisible = !isInner
                    binding.txStatus.isClickable = false
                }
                "pending" -> {
                    binding.txStatus.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                    binding.txStatus.setTextColor(ContextCompat.getColor(this, R.color.warning))
                    binding.txCancel.isVisible = false
                }
                "sending" -> {
                    binding.txStatus.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                    binding.txStatus.setTextColor(ContextCompat.getColor(this, R.color.green_text_success))
                    binding.txCancel.isVisible = false
                }
                // Canceled and rejected are displayed in gray
                else -> {
                    binding.txStatus.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                    binding.txStatus.setTextColor(ContextCompat.getColor(this, R.color.gray_text))
                    binding.txCancel.isVisible = false
                    binding.txStatus.isClickable = false
                }
            }
        }
    }

    /**
     * Balance Exchange Confirmation Conditions
     */
    private suspend fun getUnfreezeConfirmations(coin: String): String {
        // Starts at "6". It is replaced by the coin's unfreeze_confirmations when coin info is
        // found.
        var unfreezeConfirmations = "6"
        // The value is returned as a String because it feeds both compareWith and the getString
        // format arguments.
        SystemDataUtil.getCoinTypeInfoByCoin(coin)?.let {
            unfreezeConfirmations = it.unfreeze_confirmations.toString()
        }
        return unfreezeConfirmations
    }

    // 获取提现描述
    private fun getWithdrawDescription(status: String?): String {
        // "pending" and "processing" share the same text, and "failed" and "rejected" share
        // another.
        return when (status) {
            "completed",
            "confirming" -> {
                getString(R.string.withdrawal_tip1)
            }
            "failed",
            "rejected" -> {
                getString(R.string.withdrawal_tip3)
            }
            "pending",
            // Processing and pending are placed in a processing
            "processing" -> {
                getString(R.string.withdrawal_tip2)
            }
            "canceled" -> {
                getString(R.string.withdrawal_tip4)
            }
            "sending" -> {
                getString(R.string.progress_2)
            }
            else -> {
                ""
            }
        }
    }

    /**
     * For any business other than the two handled here, the toolbar title is left as the layout
     * set it.
     */
    private fun displayTitle() {
        when (mBusinessType) {
            "deposit" -> binding.commonToolbar.tvCommonTitle.text =
                getString(R.string.deposit_record)
            "withdraw" -> binding.commonToolbar.tvCommonTitle.text =
                getString(R.string.withdrawal_record)
        }
    }

    override fun onRetryLoadData() {
        showProgress()
        getAssetRecordDetail()
    }

    override fun onSwipeRefresh() {
        getAssetRecordDetail()
    }

    companion object {
        @JvmStatic
        fun forward2OrderDetail(context: Context, orderId: String, business: String) {
            val intent = Intent(context, OrderDetailActivity::class.java)
            intent.putExtra("orderId", orderId)
            // The business value decides which branches displayDetail and displayTitle take, so
            // callers pass "deposit" or "withdraw".
            intent.putExtra("business", business)
            context.startActivity(intent)
        }
    }
}
