/*
 * Shows a paged list of daily earnings-overview rows for one coin, optionally limited to a date
 * range. newInstance stores the coin, mode and dates as arguments, and dealArguments reads them
 * back into fields. The first load, swipe refresh, date changes, the error-row retry and load-more
 * all end in getOverviewDatas. That method fetches one page inside lifecycleScope and then either
 * replaces or appends to mOverviewBeans. The inner adapter reads that same list directly and uses
 * a single layoutType to choose between data rows, one empty row and one error row.
 */
package com.dallavan.pool.main.pool.earnings.normal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dallavan.pool.R
import com.dallavan.pool.api.IPoolApi
import com.dallavan.pool.base.tab.BaseTabViewBindingFragment
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.core.common.log.logE
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.network.BizException
import com.dallavan.pool.base.network.getOrThrow
import com.dallavan.pool.databinding.FragmentEarningsNormalOverviewBinding
import com.dallavan.pool.databinding.LayoutEmptyViewBinding
import com.dallavan.pool.databinding.LayoutErrorViewBinding
import com.dallavan.pool.databinding.RecyclerViewEarningsOverviewBinding
import com.dallavan.pool.main.Constants
import com.dallavan.pool.model.bean.EarningsOverviewBean
import com.dallavan.pool.utils.BigDecimalUtil
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.HashRateFormatUtil
import com.dallavan.pool.widget.recyclerview.LinearItemDecoration
import kotlinx.coroutines.launch

/** 普通收益-》概要 */
@StabilityInferred(parameters = 0)
class OverviewFragment :
    BaseTabViewBindingFragment<FragmentEarningsNormalOverviewBinding>() {
    /**
     * Both lateinit fields are assigned in initDatas, so any fetch result that arrives before
     * initDatas runs would throw on first access.
     */
    private lateinit var mOverviewAdapter: OverviewEarningsAdapter
    /**
     * This is the only store of loaded rows; the adapter indexes into it directly rather than
     * keeping its own copy.
     */
    private lateinit var mOverviewBeans: MutableList<EarningsOverviewBean.DataBean>

    private var mMode: String = ""
    private var mCoin: String = ""
    /**
     * Load-more increments this value, while swipe refresh and date changes reset it to
     * FIRST_PAGE.
     */
    private var mCurrentPage: Int = Constants.FIRST_PAGE
    /**
     * Null start and end dates are passed through unchanged to the API call.
     */
    private var mStartDate: String? = null
    private var mEndDate: String? = null

    companion object {
        /**
         * These bundle keys must match the ones read in dealArguments; renaming a key on only one
         * side would silently drop that value.
         */
        fun newInstance(
            mode: String, coin: String, startDate: String?, endDate: String?
        ): OverviewFragment {
            val fragment = OverviewFragment()
            (fragment).apply {
                val bundle = Bundle()
                bundle.putString("mode", mode)
                bundle.putString("coin", coin)
                bundle.putString("start", startDate)
                bundle.putString("end", endDate)
                arguments = bundle
            }
            return fragment
        }
    }

    override fun dealArguments() {
        super.dealArguments()
        // A missing mode falls back to "overview", and a missing coin falls back to an empty
        // string.
        mMode = arguments?.getString("mode") ?: "overview"
        mCoin = arguments?.getString("coin") ?: ""
        mStartDate = arguments?.getString("start")
        mEndDate = arguments?.getString("end")
    }

    override fun initViews() {

        val recyclerView = binding.rvEarningsOverview
        val layoutManager = LinearLayoutManager(recyclerView.context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = layoutManager
        // Adds an 8dp separator between rows in the default background colour.
        recyclerView.addItemDecoration(
            LinearItemDecoration(
                ContextCompat.getColor(
                    recyclerView.context,
                    R.color.background_default
                ), 8f.dp2px(), false, true
            )
        )
    }

    override fun initDatas() {

        mOverviewBeans = ArrayList()
        mOverviewAdapter = OverviewEarningsAdapter()
        binding.rvEarningsOverview.adapter = mOverviewAdapter
        // The page is incremented before the fetch, so load-more requests the next page number,
        // for example page 2 after page 1.
        binding.rvEarningsOverview.setRecyclerViewListener {
            mCurrentPage++
            getOverviewDatas()
        }
    }

    override fun requestNetDatas() {
        // Only the first load shows the progress view; getOverviewDatas calls showContent on both
        // its success path and its BizException path.
        showProgress()
        getOverviewDatas()
    }

    /**
     * Stores the new range and resets paging and load status but starts no fetch; onDateChangedNow
     * is the variant that reloads immediately.
     */
    fun onDateChanged(start: String?, end: String?) {
        mStartDate = start
        mEndDate = end
        mCurrentPage = Constants.FIRST_PAGE
        resetLoadStatus()
    }

    fun onDateChangedNow(start: String?, end: String?) {
        mStartDate = start
        mEndDate = end
        // Shows the refresh spinner first so the reload looks the same as a user pull-to-refresh.
        mSwipeRefreshLayout?.isRefreshing = true
        onSwipeRefresh()
    }

    override fun onSwipeRefresh() {
        mCurrentPage = Constants.FIRST_PAGE
        getOverviewDatas()
    }

    private fun getOverviewDatas() {
        // Captures the page before launching, so the result is handled for the page that was
        // requested even if mCurrentPage changes while the call is in flight.
        val page = mCurrentPage
        lifecycleScope.launch {
            try {
                val response =
                    IPoolApi.API
                        .getEarningsOverview(mCoin, page, Constants.PAGE_LIMIT_20, mStartDate, mEndDate)
                val data = response.getOrThrow()
                showContent()

                onSwipeRefreshComplete()
                binding.rvEarningsOverview.onLoadMoreComplete()
                binding.rvEarningsOverview.setHasMoreData(data.has_next)

                // Only a page-1 response replaces the list; later pages append, so a second page
                // of 20 rows grows the list from 20 to 40.
                if (page == 1) {
                    mOverviewBeans.clear()
                }
                mOverviewBeans.addAll(data.data)
                // Type 0 shows the data rows; type 1 shows the single empty row when no rows have
                // been loaded at all.
                mOverviewAdapter.setLayoutType(if (mOverviewBeans.size > 0) 0 else 1)
                mOverviewAdapter.refresh()
            } catch (e: BizException) {
                logE("OverviewFragment", "getOverviewData error:  " + e.message)
                showContent()

                onSwipeRefreshComplete()
                binding.rvEarningsOverview.onLoadMoreComplete()
                mOverviewAdapter.setLayoutType(2)
                mOverviewAdapter.refresh()
                toast(e.message)
            }
        }
    }

    // ===========================================================================================
    // recycler view
    // ===========================================================================================

    inner class OverviewEarningsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        fun setLayoutType(layoutType: Int) {
            this.layoutType = layoutType
        }

        fun getLayoutType(): Int {
            return layoutType
        }

        /**
         * This one value serves as both the display mode and the view type for every position.
         */
        private var layoutType = 0

        /**
         * In empty or error mode the count is exactly 1, whatever the list holds.
         */
        override fun getItemCount(): Int {
            return if (layoutType == 0) {
                mOverviewBeans.size
            } else {
                1
            }
        }

        /**
         * Every position returns the same type, so the list never mixes data rows with the empty
         * or error row.
         */
        override fun getItemViewType(position: Int): Int {
            return layoutType
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            return when (viewType) {
                1 -> {
                    val layoutEmptyViewBinding =
                        LayoutEmptyViewBinding.inflate(
                            LayoutInflater.from(parent.context),
                            parent,
                            false
                        )
                    EmptyHolder(layoutEmptyViewBinding)
                }

                2 -> {
                    val layoutErrorViewBinding =
                        LayoutErrorViewBinding.inflate(
                            LayoutInflater.from(parent.context),
                            parent,
                            false
                        )
                    ErrorHolder(layoutErrorViewBinding)
                }

                else -> {
                    val recyclerViewEarningsOverviewBinding =
                        RecyclerViewEarningsOverviewBinding.inflate(
                            LayoutInflater.from(parent.context),
                            parent,
                            false
                        )
                    ViewHolder(recyclerViewEarningsOverviewBinding)
                }
            }
        }

        /**
         * Indexing mOverviewBeans is valid only in type 0, where the item count equals the list
         * size.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is ViewHolder) {
                val bean = mOverviewBeans[position]
                holder.viewBinding.txTime.text = bean.date
                holder.viewBinding.txTotalProfit.text = bean.total_profit
                holder.viewBinding.txTotalProfitUnit.text = mCoin

                // Element 1 of the result goes into the column title and element 0 into the value
                // text.
                val hashRateAndUnit6 =
                    HashRateFormatUtil.hashRateAndUnit6(mCoin, bean.hashrate, 3)
                holder.viewBinding.txHashrateTitle.text =
                    getString(R.string.earnings_compute_unit, hashRateAndUnit6[1])
                holder.viewBinding.txCompute.text = hashRateAndUnit6[0]

                holder.viewBinding.txProfitPerUnit.text = bean.unit_output
                holder.viewBinding.txProfitPps.text = bean.pps_profit
                holder.viewBinding.txProfitPplns.text = bean.pplns_profit
                // The rate is multiplied by 100 with 2 as the last argument, and the result goes
                // through subZeroAndDot before "%" is appended; for example, 0.025 becomes 2.50
                // before that formatting step.
                val fee = BigDecimalUtil.mul(bean.pps_plus_rate, "100", 2)
                val formatFee = BigDecimalUtil.subZeroAndDot(fee)
                holder.viewBinding.txProfitPpsPlus.text =
                    "$formatFee%"
                holder.viewBinding.txProfitSolo.text = bean.solo_profit
            } else if (holder is ErrorHolder) {
                // The retry button uses the same refresh path as a swipe, and isFastClick drops
                // rapid repeat taps.
                holder.viewBinding.tvRefresh.setOnClickListener {
                    if (ClickUtils.isFastClick(it)) {
                        return@setOnClickListener
                    }
                    mSwipeRefreshLayout?.isRefreshing = true
                    onSwipeRefresh()
                }
            }
        }

        /**
         * A full dataset change is used because switching layoutType changes both the item count
         * and the view type of every position.
         */
        fun refresh() {
            notifyDataSetChanged()
        }

        inner class ViewHolder(val viewBinding: RecyclerViewEarningsOverviewBinding) :
            RecyclerView.ViewHolder(viewBinding.root)

        inner class EmptyHolder(val viewBinding: LayoutEmptyViewBinding) :
            RecyclerView.ViewHolder(viewBinding.root)

        inner class ErrorHolder(val viewBinding: LayoutErrorViewBinding) :
            RecyclerView.ViewHolder(viewBinding.root)
    }
}
