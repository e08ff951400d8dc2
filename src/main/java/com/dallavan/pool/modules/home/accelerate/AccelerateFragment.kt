/*
 * Shows a paged list of acceleration records in one RecyclerView, in a free or a paid mode set by
 * the "isFree" argument. createFragment stores the flag, dealArguments reads it, initViews builds
 * only the adapter for that mode and wires its load-more listener, and initDatas subscribes to
 * both view model flows and then asks for the first page. Both modes share currentPage: a refresh
 * resets it to 1, each request sends it with limit 20, and each response that reports more pages
 * moves it forward. Because only the active mode's adapter exists, updates from the other flow
 * reach no list.
 */
package com.dallavan.pool.modules.home.accelerate

import android.graphics.drawable.Drawable
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.module.LoadMoreModule
import com.dallavan.pool.R
import com.dallavan.pool.base.BaseBindingFragment
import com.dallavan.pool.base.BaseBindingQuickAdapter
import com.dallavan.pool.base.extensions.collectLatestLifecycleFlow
import com.dallavan.pool.base.extensions.getColor
import com.dallavan.pool.core.common.AppModule
import com.dallavan.pool.databinding.FragmentAccelerateBinding
import com.dallavan.pool.databinding.ItemAccelerateRecordBinding
import com.dallavan.pool.databinding.ItemFreeAccelerateRecordBinding
import com.dallavan.pool.modules.home.accelerate.model.AccelerateRecordBean
import com.dallavan.pool.modules.web.WebActivity
import com.dallavan.pool.utils.BigDecimalUtil
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.LanguageUtil
import com.dallavan.pool.utils.TimeUtil
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class AccelerateFragment: Hilt_AccelerateFragment<FragmentAccelerateBinding>()  {
    /**
     * Set once in dealArguments; selects the adapter, the request method and the flow that fills
     * the list.
     */
    private var isFree = false
    private var accelerateAdapter: AccelerateAdapter? = null

    private val viewModel: AccelerateViewModel by lazy { createViewModel<AccelerateViewModel>() }

    /**
     * One-based page to request next; set to 1 on refresh and increased after each response that
     * has further pages.
     */
    private var currentPage: Int = 1
    /**
     * Page size sent with every request.
     */
    private val limit = 20

    private var accelerateFreeAdapter: AccelerateFreeAdapter? = null

    companion object {
        /**
         * Writes the flag under the "isFree" key, the same key dealArguments reads.
         */
        fun createFragment(isFree: Boolean = false): AccelerateFragment {
            val bundle = Bundle()
            bundle.putBoolean("isFree", isFree)
            val fragment = AccelerateFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun dealArguments() {
        // Missing arguments fall back to the paid mode.
        isFree = arguments?.getBoolean("isFree") ?: false
    }

    override fun initViews() {
        binding.rvAccelerate.layoutManager = LinearLayoutManager(mActivity)
        if (isFree) {
            accelerateFreeAdapter = AccelerateFreeAdapter()
            binding.rvAccelerate.adapter = accelerateFreeAdapter
            accelerateFreeAdapter?.loadMoreModule?.setOnLoadMoreListener {
                requestAccelerateFreeList()
            }
            // Auto load more fires as the user nears the end of the list. Turning off loading when
            // the page is not full stops a second request when the first page already fits on
            // screen.
            accelerateFreeAdapter?.loadMoreModule?.isAutoLoadMore = true
            accelerateFreeAdapter?.loadMoreModule?.isEnableLoadMoreIfNotFullPage = false
            accelerateFreeAdapter?.setEmptyView(generaCommonEmptyView())
        } else {
            accelerateAdapter = AccelerateAdapter()
            binding.rvAccelerate.adapter = accelerateAdapter
            accelerateAdapter?.loadMoreModule?.setOnLoadMoreListener {
                requestAccelerateList()
            }
            accelerateAdapter?.loadMoreModule?.isAutoLoadMore = true
            accelerateAdapter?.loadMoreModule?.isEnableLoadMoreIfNotFullPage = false
            accelerateAdapter?.setEmptyView(generaCommonEmptyView())
        }

    }

    override fun initDatas() {
        // Handles paid records. A response replaces the list only when both the local counter and
        // the response are on page 1, as after a refresh. Any other page is appended to the list.
        collectLatestLifecycleFlow(viewModel.accelerateRecordFlow) {
            // Turns load more back on, since onSwipeRefresh turned it off while the first page was
            // loading.
            accelerateAdapter?.loadMoreModule?.isEnableLoadMore = true
            if (currentPage == 1 && it.currPage == 1) {
                accelerateAdapter?.setList(it.data)
            } else {
                it.data?.let { rows -> accelerateAdapter?.addData(rows) }
            }
            // When more pages exist, the counter moves on. For example, after page 1 it becomes 2
            // for the next load-more call. Otherwise loadMoreEnd(true) stops further loads and
            // hides the end footer.
            if (it.hasNext) {
                accelerateAdapter?.loadMoreModule?.loadMoreComplete()
                currentPage++
            } else {
                accelerateAdapter?.loadMoreModule?.loadMoreEnd(true)
            }
        }

        // Same paging rules as above, applied to the free records and their adapter.
        collectLatestLifecycleFlow(viewModel.accelerateFreeRecordFlow) {
            accelerateFreeAdapter?.loadMoreModule?.isEnableLoadMore = true
            if (currentPage == 1 && it.currPage == 1) {
                accelerateFreeAdapter?.setList(it.data)
            } else {
                it.data?.let { rows -> accelerateFreeAdapter?.addData(rows) }
            }
            if (it.hasNext) {
                accelerateFreeAdapter?.loadMoreModule?.loadMoreComplete()
                currentPage++
            } else {
                accelerateFreeAdapter?.loadMoreModule?.loadMoreEnd(true)
            }
        }
        // Asks for the first page only after both collectors are registered.
        onSwipeRefresh()
    }

    override fun onSwipeRefresh() {
        // Reset before the request so the view model receives page 1.
        currentPage = 1
        if (isFree) {
            // Blocks scroll-triggered loads until the response turns load more back on.
            accelerateFreeAdapter?.loadMoreModule?.isEnableLoadMore = false
            requestAccelerateFreeList()
        } else {
            accelerateAdapter?.loadMoreModule?.isEnableLoadMore = false
            requestAccelerateList()
        }
    }

    private fun requestAccelerateFreeList() {
        viewModel.fetchFreeAccelerateRecords(currentPage, limit)
    }

    private fun requestAccelerateList() {
        viewModel.fetchAccelerateRecords(currentPage, limit)
    }

    /**
     * Free records show only the time, the transaction id and a link to the transaction page.
     */
    inner class AccelerateFreeAdapter: BaseBindingQuickAdapter<AccelerateRecordBean.Data, ItemFreeAccelerateRecordBinding>(), LoadMoreModule {
        override fun convert(
            holder: BaseBindingHolder,
            item: AccelerateRecordBean.Data,
        ) {
            val binding = holder.getViewBinding<ItemFreeAccelerateRecordBinding>()
            binding.tvTime.text = TimeUtil.formatLong2Time(item.time)
            binding.tvTransId.text = item.txid

            binding.tvDetail.setOnClickListener {
                // Quick repeated taps are ignored, and a record with no transaction URL opens
                // nothing.
                if (ClickUtils.isFastClick(it)) return@setOnClickListener
                val txUrl = item.txUrl
                if (txUrl.isNullOrEmpty()) return@setOnClickListener
                WebActivity.forward2Web(mActivity, txUrl)
            }
        }
    }

    /**
     * Paid records also show the amount paid, its coin, a fiat estimate and a status.
     */
    inner class AccelerateAdapter : BaseBindingQuickAdapter<AccelerateRecordBean.Data, ItemAccelerateRecordBinding>(),
        LoadMoreModule {
        override fun convert(holder: BaseBindingHolder, item: AccelerateRecordBean.Data) {
            val binding = holder.getViewBinding<ItemAccelerateRecordBinding>()
            binding.txTime.text = TimeUtil.formatLong2Time(item.time)
            binding.txTxId.text = item.txid
            binding.txActuallyPayAmount.text = item.payFee
            binding.txActuallyPayAmountUnit.text = item.payCoin
            // A Chinese locale shows the CNY amount with ≈￥, and any other locale shows the USD
            // amount with ≈$, both to 2 decimal places.
            val isChinese = LanguageUtil.isChineseLanguage(AppModule.provideContext())
            val rmbSymbol = if (isChinese) "≈￥" else "≈$"
            val price = if (isChinese) item.payFeeCny else item.payFeeUsd
            binding.txPayActuallyLegal.text = rmbSymbol + BigDecimalUtil.formatScale(price, 2)
            // Keep the layout's status background so a recycled row can get it back.
            if (binding.txStatus.tag == null) binding.txStatus.tag = binding.txStatus.background
            // Known statuses restore the saved background. Any other status clears the text and
            // the background, so a recycled row must restore the background from the tag.
            when (item.status) {
                "success" -> {
                    // The tag holds the drawable saved on first bind, so a row that earlier showed
                    // an unknown status gets its background back.
                    binding.txStatus.background = binding.txStatus.tag as? Drawable
                    binding.txStatus.setTextColor(getColor(R.color.green_35))
                    binding.txStatus.text = getString(R.string.string_status_success)
                }

                "processing" -> {
                    binding.txStatus.background = binding.txStatus.tag as? Drawable
                    binding.txStatus.setTextColor(getColor(R.color.blue))
                    binding.txStatus.text = getString(R.string.string_status_processing)
                }

                else -> {
                    binding.txStatus.setTextColor(getColor(R.color.gray_92))
                    binding.txStatus.text = ""
                    binding.txStatus.background = null
                }
            }

            // Opens the detail screen for this record's id, ignoring quick repeated taps.
            binding.root.setOnClickListener {
                if (ClickUtils.isFastClick(it)) return@setOnClickListener
                AccelerateDetailActivity.forward2AccelerateDetail(item.id)
            }
        }
    }
}
