/*
 * Shows a paged list of gift-coin records for one coin and date range inside a tab, fetched from
 * the pool API twenty per page. getBundleData reads the coin and dates from the arguments, and
 * requestDatas creates the list and adapter and wires load-more. requestNetDatas, onSwipeRefresh
 * and the load-more listener then call getRecordsDatas. Results go into mRecordsBeans, which the
 * inner adapter reads directly to show data rows, a single empty row, or a single error row with a
 * retry button. A generation counter discards responses that arrive after a newer first-page
 * request or a date change.
 */
package com.dallavan.pool.main.pool.record

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dylanc.viewbinding.getBinding
import com.dallavan.pool.R
import com.dallavan.pool.api.IPoolApi
import com.dallavan.pool.base.tab.BaseTabViewBindingFragment
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.base.network.BizException
import com.dallavan.pool.base.network.getOrThrow
import com.dallavan.pool.databinding.FragmentGiftRecordsBinding
import com.dallavan.pool.databinding.LayoutEmptyViewBinding
import com.dallavan.pool.databinding.LayoutErrorViewBinding
import com.dallavan.pool.databinding.RecyclerViewGiftRecordBinding
import com.dallavan.pool.model.bean.CoinSettingBean
import com.dallavan.pool.model.earnings.GiftRecordItem
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.SystemDataUtil
import com.dallavan.pool.widget.recyclerview.LinearItemDecoration
import kotlinx.coroutines.launch

class RecordsFragment : BaseTabViewBindingFragment<FragmentGiftRecordsBinding>() {

    /**
     * Shared by the fetch coroutine and the adapter; it is created in requestDatas, so
     * getRecordsDatas and the adapter must not run before that.
     */
    private lateinit var mRecordsBeans: MutableList<GiftRecordItem>
    private lateinit var mRecordsAdapter: RecordsAdapter
    private var displayGiftProfit = false
    private var mCoin: String = ""
    private var mStartDate: String? = null
    private var mEndDate: String? = null
    private var mCurrentPage = 1
    /**
     * Each fetch captures this value. A reply is applied only if the value is unchanged. For
     * example, a page-1 request captures 3, a date change raises it to 4, and the late reply
     * tagged 3 is dropped.
     */
    private var mRequestGeneration = 0

    private fun getRecordsDatas() {
        // Copied before launching, so a later load-more increment of mCurrentPage cannot change
        // which page this reply is treated as.
        val page = mCurrentPage
        // Only a first-page load starts a new generation. Load-more pages share the current one
        // and are dropped only if a refresh or date change happens in between.
        if (page == 1) {
            mRequestGeneration++
        }
        val generation = mRequestGeneration
        lifecycleScope.launch {
            try {
                val result = IPoolApi.API.fetchGiftRecords(mCoin, page, 20, mStartDate, mEndDate)
                    .getOrThrow()
                // Stale reply: the newer request owns the list and the loading indicators, so
                // nothing is touched.
                if (generation != mRequestGeneration) return@launch
                logD(TAG, "赠币记录：result = $result")
                showContent()
                onSwipeRefreshComplete()
                binding.rvRecords.onLoadMoreComplete()
                binding.rvRecords.setHasMoreData(result.has_next)
                // Page 1 replaces the list, and later pages append to it.
                if (page == 1) {
                    mRecordsBeans.clear()
                }
                mRecordsBeans.addAll(result.data as MutableList<GiftRecordItem>)
                // A result with no rows on page 1 switches the adapter to its single empty row.
                mRecordsAdapter.setLayoutType(if (mRecordsBeans.size > 0) DATA else EMPTY)
                mRecordsAdapter.refresh()
            } catch (e: BizException) {
                if (generation != mRequestGeneration) return@launch
                showContent()
                onSwipeRefreshComplete()
                binding.rvRecords.onLoadMoreComplete()
                mRecordsAdapter.setLayoutType(ERROR)
                mRecordsAdapter.refresh()
            }
        }
    }

    override fun getBundleData() {
        super.getBundleData()
        mCoin = mBundle?.getString(COIN) ?: ""
        mStartDate = mBundle?.getString(START)
        mEndDate = mBundle?.getString(END)
        // Set asynchronously, so rows bound before this lookup finishes use false. An unknown coin
        // leaves the flag unchanged.
        lifecycleScope.launch {
            val coinTypeInfo = SystemDataUtil.getCoinTypeInfoByCoin(mCoin) ?: return@launch
            displayGiftProfit = coinTypeInfo.isDisplay_gift_profit
        }
    }

    override fun initializeView() {
        super.initializeView()
        binding.rvRecords.layoutManager = LinearLayoutManager(binding.rvRecords.context, RecyclerView.VERTICAL, false)
        binding.rvRecords.addItemDecoration(
            LinearItemDecoration(
                ContextCompat.getColor(binding.rvRecords.context, R.color.color_EBEBEB),
                8f.dp2px(), false, true
            )
        )
    }

    /**
     * Stores the new range, resets paging and bumps the generation so any in-flight reply is
     * ignored. It does not fetch by itself.
     */
    fun onDateChanged(start: String?, end: String?) {
        mStartDate = start;
        mEndDate = end;
        mCurrentPage = 1
        mRequestGeneration++
        resetLoadStatus();
    }

    /**
     * Unlike onDateChanged, this shows the refresh spinner and reloads page 1 at once. The
     * generation is bumped inside getRecordsDatas.
     */
    fun onDateChangedNow(start: String?, end: String?) {
        mStartDate = start;
        mEndDate = end;
        mSwipeRefreshLayout?.isRefreshing = true
        onSwipeRefresh()
    }

    fun onDisplayGiftProfitChanged(coinSettingBean: CoinSettingBean) {
        // Reads a different settings flag than getBundleData; a missing coin entry gives false.
        // Rows already on screen keep their old arrow until they are rebound.
        displayGiftProfit = coinSettingBean.coinTypesInfo?.get(mCoin)?.isShowGiftCoinDetail ?: false
    }

    override fun onSwipeRefresh() {
        mCurrentPage = 1
        getRecordsDatas()
    }

    override fun requestDatas() {
        super.requestDatas()
        mRecordsBeans = mutableListOf()
        mRecordsAdapter = RecordsAdapter()
        binding.rvRecords.adapter = mRecordsAdapter
        // Load-more advances the page before fetching, so the fetch reads the new page number.
        binding.rvRecords.setRecyclerViewListener {
            mCurrentPage += 1
            getRecordsDatas()
        }
    }

    override fun requestNetDatas() {
        showProgress()
        getRecordsDatas()
    }

    override fun resetLoadStatus() {
        super.resetLoadStatus()
        mCurrentPage = 1
    }

    inner class RecordsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private var layoutType: Int = 0

        fun getLayoutType(): Int {
            return layoutType
        }

        fun setLayoutType(layoutType: Int) {
            this.layoutType = layoutType
        }

        override fun getItemCount(): Int {
            // In EMPTY or ERROR mode the adapter shows exactly one placeholder row whatever the
            // list holds.
            return if (layoutType == DATA) mRecordsBeans.size else 1
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {
                EMPTY -> EmptyHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.layout_empty_view,
                        parent,
                        false
                    ).getBinding(LayoutEmptyViewBinding::class.java)
                )
                ERROR -> ErrorHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.layout_error_view,
                        parent,
                        false
                    ).getBinding(LayoutErrorViewBinding::class.java)
                )
                else -> ViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.recycler_view_gift_record,
                        parent,
                        false
                    ).getBinding(RecyclerViewGiftRecordBinding::class.java)
                )
            }
            
        }

        /**
         * Every position gets the same view type, so onCreateViewHolder picks the holder kind from
         * the current layoutType.
         */
        override fun getItemViewType(position: Int): Int {
            return layoutType
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (holder) {
                is ViewHolder -> {
                    val recordsBean = mRecordsBeans[position]
                    holder.viewBinding.txTime.text = recordsBean.date
                    holder.viewBinding.txGift.text = recordsBean.total_profit
                    holder.viewBinding.txGiftUnit.text = recordsBean.coin
                    // The arrow and the click-through to the detail screen appear only when
                    // displayGiftProfit is set. Otherwise the listener is cleared, because
                    // recycled holders could still carry one.
                    holder.viewBinding.ivArrow.visibility = if (displayGiftProfit) View.VISIBLE else View.GONE
                    if (displayGiftProfit) {
                        holder.viewBinding.root.setOnClickListener(View.OnClickListener { v ->
                            if (ClickUtils.isFastClick(v)) {
                                return@OnClickListener
                            }
                            GiftDetailActivity.jump(mCoin, recordsBean.date)
                        })
                    } else {
                        holder.viewBinding.root.setOnClickListener(null)
                    }
                }
                is ErrorHolder -> {
                    holder.viewBinding.tvRefresh.setOnClickListener { v ->
                        if (ClickUtils.isFastClick(v)) {
                            return@setOnClickListener
                        }
                        // Retry shows the spinner and reloads from page 1, which starts a new
                        // generation.
                        mSwipeRefreshLayout?.isRefreshing = true
                        onSwipeRefresh()
                    }
                }
            }
        }

        inner class EmptyHolder(val viewBinding: LayoutEmptyViewBinding) :
            RecyclerView.ViewHolder(viewBinding.root)

        inner class ErrorHolder(val viewBinding: LayoutErrorViewBinding) :
            RecyclerView.ViewHolder(viewBinding.root)

        inner class ViewHolder(val viewBinding: RecyclerViewGiftRecordBinding) :
            RecyclerView.ViewHolder(viewBinding.root)

        fun refresh() {
            notifyDataSetChanged()
        }
    }

    companion object {

        const val TAG = "RecordsFragment"

        private const val COIN = "coin"
        private const val START = "start"
        private const val END = "end"

        // Layout types of RecordsAdapter
        private const val DATA = 0
        private const val EMPTY = 1
        private const val ERROR = 2

        /**
         * Stores the coin and optional dates under the keys that getBundleData reads back.
         */
        fun newInstance(
            coin: String,
            startDate: String?, endDate: String?
        ): RecordsFragment {
            val recordsFragment = RecordsFragment()
            val bundle = Bundle()
            bundle.putString(COIN, coin)
            bundle.putString(START, startDate)
            bundle.putString(END, endDate)
            recordsFragment.arguments = bundle
            return recordsFragment
        }
    }

}
