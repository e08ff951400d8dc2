/*
 * Shows a paged list of accelerate records in one of two modes, paid or free, chosen by the
 * "isFree" argument. Only the adapter for that mode is created, so the other mode's flow collector
 * finds a null adapter and does nothing. A swipe refresh or a scroll to the bottom asks the view
 * model for page currentPage with 20 rows. Each page that comes back through a flow is either set
 * as the list or appended, and currentPage moves forward only when the server reports more pages.
 */
package com.dallavan.pool.main.home.accelerate

import android.graphics.drawable.Drawable
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.module.LoadMoreModule
import com.dallavan.pool.base.BaseBindingFragment
import com.dallavan.pool.base.BaseBindingQuickAdapter
import com.dallavan.pool.base.extensions.collectLatestLifecycleFlow
import com.dallavan.pool.base.extensions.getColor
import com.dallavan.pool.base.hybrid.WebActivity
import com.dallavan.pool.databinding.FragmentAccelerateBinding
import com.dallavan.pool.databinding.ItemAccelerateRecordBinding
import com.dallavan.pool.databinding.ItemFreeAccelerateRecordBinding
import com.dallavan.pool.model.accelerate.AccelerateRecordBean
import com.dallavan.pool.utils.AppModule
import com.dallavan.pool.utils.BigDecimalUtil
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.LanguageUtil
import com.dallavan.pool.utils.TimeUtil

/**
 * 加速器页面.
 */
class AccelerateFragment : BaseBindingFragment<FragmentAccelerateBinding>() {
    /**
     * Must be set before initViews runs, since it decides which adapter is built and which request
     * the refresh and load-more paths make.
     */
    private var isFree : Boolean = false;
    private val viewModel : AccelerateViewModel by lazy { createViewModel<AccelerateViewModel>() }
    private var accelerateAdapter : AccelerateAdapter? = null
    private var accelerateFreeAdapter : AccelerateFreeAdapter? = null
    /**
     * Next page to request, 1-based; shared by both modes, which is fine because an instance only
     * ever uses one of them.
     */
    private var currentPage : Int = 1
    private val limit = 20;

    companion object {
        /**
         * Puts the mode into the arguments Bundle so it can be read again when the fragment is
         * recreated.
         */
        fun createFragment(isFree:Boolean = false) = AccelerateFragment().apply {
            arguments = Bundle().apply {
                putBoolean("isFree", isFree)
            }
        }
    }

    override fun dealArguments() {
        // Falls back to paid mode when no arguments were supplied.
        isFree = arguments?.getBoolean("isFree") ?: false;
    }

    override fun onSwipeRefresh() {
        // Resetting to page 1 makes the next emission replace the list instead of appending to it.
        currentPage = 1
        if(isFree) {
            // Load-more is turned off while the first page is in flight so a scroll cannot request
            // a second page at the same time; the flow collector turns it back on.
            accelerateFreeAdapter?.loadMoreModule?.isEnableLoadMore = false
            requestAccelerateFreeList()
        } else {
            accelerateAdapter?.loadMoreModule?.isEnableLoadMore = false
            requestAccelerateList()
        }
    }

    override fun initViews() {
        binding.rvAccelerate.layoutManager = LinearLayoutManager(mActivity)
        if(isFree) {
            accelerateFreeAdapter = AccelerateFreeAdapter()
            binding.rvAccelerate.adapter = accelerateFreeAdapter
            accelerateFreeAdapter?.loadMoreModule?.setOnLoadMoreListener {
                requestAccelerateFreeList();
            }
            accelerateFreeAdapter?.loadMoreModule?.isAutoLoadMore = true
            // A first page too short to fill the screen will not trigger load-more on its own.
            accelerateFreeAdapter?.loadMoreModule?.isEnableLoadMoreIfNotFullPage = false
            accelerateFreeAdapter?.setEmptyView(generaCommonEmptyView())
        }else {
            accelerateAdapter = AccelerateAdapter()
            binding.rvAccelerate.adapter = accelerateAdapter
            accelerateAdapter?.loadMoreModule?.setOnLoadMoreListener {
                //到底部了自动请求
                requestAccelerateList();
            }
            accelerateAdapter?.loadMoreModule?.isAutoLoadMore = true
            accelerateAdapter?.loadMoreModule?.isEnableLoadMoreIfNotFullPage = false
            accelerateAdapter?.setEmptyView(generaCommonEmptyView())
        }
    }


    override fun initDatas() {
        collectLatestLifecycleFlow(viewModel.accelerateRecordFlow) {
            accelerateAdapter?.loadMoreModule?.isEnableLoadMore = true
            // Replaces the list only when both the response and the local counter are on page 1,
            // e.g. after a refresh; any other page is appended, and a null data list appends
            // nothing.
            if(it.currPage == 1 && currentPage == 1) {
                accelerateAdapter?.setList(it.data)
            } else {
                it.data?.let { it1 -> accelerateAdapter?.addData(it1) }
            }
            // Example: page 1 arrives with hasNext true, so currentPage becomes 2 and the next
            // scroll to the bottom requests page 2 with limit 20; when hasNext is false, further
            // loading stops.
            if (it.hasNext) {
                accelerateAdapter?.loadMoreModule?.loadMoreComplete()
                currentPage += 1
            } else {
                accelerateAdapter?.loadMoreModule?.loadMoreEnd(true)
            }
        }
        collectLatestLifecycleFlow(viewModel.accelerateFreeRecordFlow) {
            accelerateFreeAdapter?.loadMoreModule?.isEnableLoadMore = true
            if(it.currPage == 1 && currentPage == 1) {
                accelerateFreeAdapter?.setList(it.data)
            } else {
                it.data?.let { it1 -> accelerateFreeAdapter?.addData(it1) }
            }
            if (it.hasNext) {
                accelerateFreeAdapter?.loadMoreModule?.loadMoreComplete()
                currentPage += 1
            } else {
                accelerateFreeAdapter?.loadMoreModule?.loadMoreEnd(true)
            }
        }
        // Triggers the first load only after both collectors are registered, so the first page is
        // not emitted before anyone listens.
        onSwipeRefresh();
    }



    private fun requestAccelerateList() {
        viewModel.fetchAccelerateRecords(currentPage, limit)
    }

    private fun requestAccelerateFreeList() {
        viewModel.fetchFreeAccelerateRecords(currentPage, limit)
    }

    inner class AccelerateAdapter : BaseBindingQuickAdapter<AccelerateRecordBean.Data, ItemAccelerateRecordBinding>(), LoadMoreModule {
        override fun convert(
            holder: BaseBindingHolder,
            item: AccelerateRecordBean.Data
        ) {
            with(holder.viewBinding as ItemAccelerateRecordBinding) {
                this.txTime.text = TimeUtil.formatLong2Time(item.time)
                this.txTxId.text = item.txid
                this.txActuallyPayAmount.text = item.payFee
                this.txActuallyPayAmountUnit.text = item.payCoin
                // Shows the fiat value in CNY with ￥ when the app language is Chinese, otherwise
                // in USD with $, in both cases with a scale of 2.
                this.txPayActuallyLegal.text = if(LanguageUtil.isChineseLanguage(AppModule.provideContext())) "≈￥${BigDecimalUtil.formatScale(item.payFeeCny, 2)}" else "≈$${BigDecimalUtil.formatScale(item.payFeeUsd, 2)}"
                val status = item.status
                val txStatus = this.txStatus;
                // Keep the layout's status background so a recycled row can get it back.
                if (txStatus.tag == null) txStatus.tag = txStatus.background
                // Success and processing restore the saved background because a recycled row may
                // have had it cleared by the branch below.
                if(status == "success"){
                    txStatus.background = txStatus.tag as? Drawable
                    txStatus.setTextColor(getColor(2131099761))
                    txStatus.text = getString(2131886117)
                } else if(status == "processing"){
                    txStatus.background = txStatus.tag as? Drawable
                    txStatus.setTextColor(getColor(2131100555))
                    txStatus.text = getString(2131886118)
                } else {
                    // Any other status, including null, shows no text and no background.
                    txStatus.setTextColor(getColor(2131100599))
                    txStatus.text = ""
                    txStatus.background = null
                }
                // The listener is set again on every bind so it uses this row's item rather than
                // the one a recycled view showed before; clicks that come too quickly in a row are
                // ignored.
                root.setOnClickListener {
                    if(ClickUtils.isFastClick(it)) {
                        return@setOnClickListener
                    }
                    AccelerateDetailActivity.forward2AccelerateDetail(item.id)
                }
            }

        }

    }


    inner class AccelerateFreeAdapter : BaseBindingQuickAdapter<AccelerateRecordBean.Data, ItemFreeAccelerateRecordBinding>(), LoadMoreModule {
        override fun convert(
            holder: BaseBindingHolder,
            item: AccelerateRecordBean.Data
        ) {
            with(holder.viewBinding as ItemFreeAccelerateRecordBinding) {
                tvTime.text = TimeUtil.formatLong2Time(item.time)
                tvTransId.text = item.txid

                // Opens a web page whose address is built by putting the row's txid into the %1$s
                // placeholder.
                tvDetail.setOnClickListener {
                    if (ClickUtils.isFastClick(it)) {
                        return@setOnClickListener
                    }
                    WebActivity.forward2Web(
                        mActivity,
                        String.format("https://explorer.coinex.com/btc/tx/%1\$s", item.txid)
                    )
                }
            }

        }
    }
}
