/*
 * Shows a paged list of mining-pool earnings in a RecyclerView, in one of two forms: an overview
 * list for mode "overview", or per-record rows for the other modes. Arguments from newInstance set
 * the mode, coin and date range. initDatas then attaches the matching adapter and a load-more
 * listener that advances mCurrentPage. Results come back through two view-model flows collected in
 * onViewCreated: a reply for page 1 replaces the backing list, later pages append to it, and the
 * adapter's layoutType switches between rows, an empty view, an error view and multi-coin pplns
 * rows. Date, month and mode changes reset paging, and their "Now" variants and updateMode reload
 * at once.
 */
package com.dallavan.pool.modules.pool.record

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dallavan.pool.main.Constants
import com.dylanc.viewbinding.getBinding
import com.dallavan.pool.R
import com.dallavan.pool.base.extensions.collectLatestLifecycleFlow
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.core.common.log.logE
import com.dallavan.pool.databinding.FragmentRevenueRecordBinding
import com.dallavan.pool.databinding.LayoutEmptyViewBinding
import com.dallavan.pool.databinding.LayoutErrorViewBinding
import com.dallavan.pool.databinding.RecyclerViewEarningsKasPplnsBinding
import com.dallavan.pool.databinding.RecyclerViewEarningsOverviewBinding
import com.dallavan.pool.databinding.RecyclerViewNormalEarningsBinding
import com.dallavan.pool.modules.pool.record.model.EarningsOverviewBean
import com.dallavan.pool.modules.pool.record.model.NormalEarningsBean
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.HashRateFormatUtil
import com.dallavan.pool.utils.TimeUtil
import dagger.hilt.android.AndroidEntryPoint
import java.util.Calendar

/**
 * Hilt injection is what lets viewModels() supply RevenueRecordViewModel. Both adapters are inner
 * classes, so they read the fragment's lists, mode and coin directly instead of holding copies.
 */
@AndroidEntryPoint
class RevenueRecordFragment :
    Hilt_RevenueRecordFragment<FragmentRevenueRecordBinding>() {
    /**
     * "overview" picks the overview adapter and request. Any other value goes to fetchEarnings,
     * and EarningsAdapter uses it to choose row content ("solo", "pplns", "pps").
     */
    private var mMode = ""
    private var mCoin = ""
    /**
     * The start and end dates are sent only by getOverviewDatas and may stay null. The per-record
     * request uses selectedMonth instead.
     */
    private var mStartDate: String? = null
    private var mEndDate: String? = null
    /**
     * These lists are the adapters' only data and are created in initDatas. If a result is
     * delivered or an adapter binds before that, the lateinit access throws.
     */
    private lateinit var mEarningsBeans: MutableList<NormalEarningsBean.DataBean>
    private lateinit var mEarningsAdapter: EarningsAdapter
    private lateinit var mOverviewBeans: MutableList<EarningsOverviewBean.DataBean>
    private lateinit var mOverviewAdapter: OverviewEarningsAdapter
    private val viewModel: RevenueRecordViewModel by viewModels()
    /**
     * Calendar.MONTH is zero-based, hence the +1, and the month is not zero-padded: March 2024
     * gives "2024-3". Only getEarningsDatas sends this value.
     */
    private var selectedMonth =
        Calendar.getInstance()[Calendar.YEAR].toString() + "-" + (Calendar.getInstance()[Calendar.MONTH] + 1)
    /**
     * Load-more increments this before each request. Refresh, filter changes and mode changes set
     * it back to Constants.FIRST_PAGE.
     */
    private var mCurrentPage = Constants.FIRST_PAGE
    /**
     * Reads the keys written by newInstance. A missing mode or coin becomes an empty string, and
     * an empty mode takes the non-overview path everywhere.
     */
    override fun dealArguments() {
        mMode = arguments?.getString("mode") ?: ""
        mCoin = arguments?.getString("coin") ?: ""
        mStartDate = arguments?.getString("start")
        mEndDate = arguments?.getString("end")
    }

    /**
     * The load-more listener increments the page first and then requests it, so the request always
     * asks for the page after the last one asked for. updateMode repeats this wiring when the mode
     * changes later.
     */
    override fun initDatas() {
        mEarningsBeans = ArrayList()
        mEarningsAdapter = EarningsAdapter()
        mOverviewBeans = ArrayList()
        mOverviewAdapter = OverviewEarningsAdapter()
        if (mMode == "overview") {
            binding.rvEarnings.adapter = mOverviewAdapter
            binding.rvEarnings.setRecyclerViewListener {
                mCurrentPage++
                getOverviewDatas()
            }
        } else {
            binding.rvEarnings.adapter = mEarningsAdapter
            binding.rvEarnings.setRecyclerViewListener {
                mCurrentPage++
                getEarningsDatas()
            }
        }
    }

    override fun initViews() {
        binding.rvEarnings.layoutManager = LinearLayoutManager(context)
    }

    /**
     * Passes mode, page, a page size of PAGE_LIMIT_20 and the selected month. The dates are not
     * sent.
     */
    private fun getEarningsDatas() {
        viewModel.fetchEarnings(mCoin, mMode, mCurrentPage, Constants.PAGE_LIMIT_20, selectedMonth)
    }

    /**
     * layoutType 0 shows one row per overview bean. 1 (empty) and 2 (error) show a single
     * placeholder item in place of the list.
     */
    inner class OverviewEarningsAdapter :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var layoutType = 0
        override fun getItemCount(): Int {
            return if (layoutType == 0) {
                mOverviewBeans.size
            } else {
                1
            }
        }

        /**
         * Every position reports the same type, so the list is either all data rows or one
         * placeholder.
         */
        override fun getItemViewType(position: Int): Int {
            return layoutType
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            // Type 0, and any value not matched here, inflates the overview data row.
            when (viewType) {
                1 -> {
                    val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.layout_empty_view, parent, false)
                    return EmptyHolder(
                        view.getBinding(LayoutEmptyViewBinding::class.java)
                    )
                }
                2 -> {
                    val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.layout_error_view, parent, false)
                    return ErrorHolder(
                        view.getBinding(LayoutErrorViewBinding::class.java)
                    )
                }
            }
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.recycler_view_earnings_overview, parent, false)
            return ViewHolder(
                view.getBinding(RecyclerViewEarningsOverviewBinding::class.java)
            )
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Only data rows and the error view need binding; the empty view is shown as inflated.
            if (holder is ViewHolder) {
                val holder1 = holder
                val bean = mOverviewBeans[position]
                holder1.viewBinding.txTime.text = bean.date
                holder1.viewBinding.txTotalProfit.text = bean.total_profit
                holder1.viewBinding.txTotalProfitUnit.text = mCoin
                // The result is read as a pair: index 0 is the formatted value shown in txCompute,
                // and index 1 is the unit inserted into the title string.
                val hashrateAndUnit = HashRateFormatUtil.hashRateAndUnit6(mCoin, bean.hashrate, 3)
                holder1.viewBinding.txHashrateTitle.text =
                    getString(R.string.format_hashrate, hashrateAndUnit[1])
                holder1.viewBinding.txCompute.text = hashrateAndUnit[0]
                holder1.viewBinding.txProfitPerUnit.text = bean.unit_output
                holder1.viewBinding.txProfitPps.text = bean.pps_profit
                holder1.viewBinding.txProfitPplns.text = bean.pplns_profit
                holder1.viewBinding.txProfitSolo.text = bean.solo_profit
            } else if (holder is ErrorHolder) {
                val viewBinding = holder.viewBinding
                // Retry shows the swipe spinner and calls onSwipeRefresh, which reloads from the
                // first page. The isFastClick guard drops a tap that comes right after another.
                viewBinding.tvRefresh.setOnClickListener { view ->
                    // ignore repeated taps
                    if (ClickUtils.isFastClick(view)) return@setOnClickListener
                    mSwipeRefreshLayout?.isRefreshing = true
                    onSwipeRefresh()
                }
            }
        }

        /**
         * A full data-set change is used because a layoutType switch can change every item's view
         * type and the count at once.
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

    /**
     * layoutType 0 shows normal rows and 3 shows multi-coin pplns rows (KasViewHolder), both one
     * per bean. 1 (empty) and 2 (error) each show one placeholder item.
     */
    inner class EarningsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var layoutType = 0
        override fun getItemCount(): Int {
            return if (layoutType != 0 && layoutType != 3) {
                1
            } else {
                mEarningsBeans.size
            }
        }

        override fun getItemViewType(position: Int): Int {
            return layoutType
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            // Type 3, and any value not listed, falls through to the multi-coin pplns layout.
            when (viewType) {
                0 -> {
                    val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.recycler_view_normal_earnings, parent, false)
                    return ViewHolder(
                        view.getBinding(RecyclerViewNormalEarningsBinding::class.java)
                    )
                }
                1 -> {
                    val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.layout_empty_view, parent, false)
                    return EmptyHolder(
                        view.getBinding(LayoutEmptyViewBinding::class.java)
                    )
                }
                2 -> {
                    val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.layout_error_view, parent, false)
                    return ErrorHolder(
                        view.getBinding(LayoutErrorViewBinding::class.java)
                    )
                }
            }
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.recycler_view_earnings_kas_pplns, parent, false)

            return KasViewHolder(
                view.getBinding(RecyclerViewEarningsKasPplnsBinding::class.java)
            )
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is ViewHolder) {
                val holder1 = holder
                // Holders are recycled, so the margin is set on every bind rather than only for
                // the first row. Position 0 gets 0, and other rows get back the margin captured
                // when the holder was created.
                val bean = mEarningsBeans[position]
                val clHeaderLayoutParams =
                    holder1.viewBinding.clHeader.layoutParams as ViewGroup.MarginLayoutParams
                // 首部item的布局顶部间隔置为0
                clHeaderLayoutParams.topMargin =
                    if (position == 0) 0 else holder1.defaultHeaderTopMargin
                holder1.viewBinding.clHeader.layoutParams = clHeaderLayoutParams
                holder1.viewBinding.txTotalProfit.text = bean.profit
                holder1.viewBinding.txTotalProfitUnit.text = bean.coin
                // "solo" and "pplns" show block height and reward, with the time taken from
                // bean.time. "pps" shows a start~end range and hashrate, with the time taken from
                // end_time. Any other mode leaves the titles, values and time as inflated or as
                // set by the previous bind.
                when (mMode) {
                    "solo", "pplns" -> {
                        holder1.viewBinding.txTitle1.text = getString(R.string.block_height)
                        holder1.viewBinding.txTitle2.text = getString(R.string.block_profit)
                        holder1.viewBinding.txValue1.text = bean.height
                        holder1.viewBinding.txValue2.text = bean.reward
                        holder1.viewBinding.txTime.text =
                            TimeUtil.formatLong2Time(bean.time, "MM-dd HH:mm")
                    }
                    "pps" -> {
                        val hashrateAndUnit =
                            HashRateFormatUtil.hashRateAndUnit6(mCoin, bean.hashrate, 3)
                        holder1.viewBinding.txTitle1.text = getString(R.string.date_range)
                        holder1.viewBinding.txTitle2.text =
                            getString(R.string.format_hashrate, hashrateAndUnit[1])
                        holder1.viewBinding.txValue1.text = TimeUtil.formatLong2Time(
                            bean.start_time,
                            "MM-dd HH:mm"
                        ) + "~" + TimeUtil.formatLong2Time(
                            bean.end_time,
                            "MM-dd HH:mm"
                        )
                        holder1.viewBinding.txValue2.text = hashrateAndUnit[0]
                        holder1.viewBinding.txTime.text =
                            TimeUtil.formatLong2Time(bean.end_time, "MM-dd HH:mm")
                    }
                }
            } else if (holder is ErrorHolder) {
                // Same retry as the overview error view: spinner on, then a reload from the first
                // page.
                holder.viewBinding.tvRefresh.setOnClickListener { view ->
                    // ignore repeated taps
                    if (ClickUtils.isFastClick(view)) return@setOnClickListener
                    mSwipeRefreshLayout?.isRefreshing = true
                    onSwipeRefresh()
                }
            } else if (holder is KasViewHolder) {
                val kasViewHolder = holder as KasViewHolder
                val bean = mEarningsBeans[position]
                val clHeaderLayoutParams =
                    kasViewHolder.viewBinding.clHeader.layoutParams as ViewGroup.MarginLayoutParams
                // 首部item的布局顶部间隔置为0
                clHeaderLayoutParams.topMargin =
                    if (position == 0) 0 else kasViewHolder.defaultHeaderTopMargin
                kasViewHolder.viewBinding.clHeader.layoutParams = clHeaderLayoutParams
                // The bean is stored on the view so the click handler reads whichever record the
                // recycled view holds when tapped, not the one bound first.
                kasViewHolder.viewBinding.llContent.tag = bean
                kasViewHolder.viewBinding.txTime.text =
                    TimeUtil.formatLong2Time(bean.time, "MM-dd HH:mm")
                kasViewHolder.viewBinding.txTotalProfit.text = bean.profit
                kasViewHolder.viewBinding.txTotalProfitUnit.text = bean.coin
                kasViewHolder.viewBinding.txStartTime.text =
                    TimeUtil.formatLong2Time(bean.start_time, "yyyy-MM-dd HH:mm")
                kasViewHolder.viewBinding.txEndTime.text =
                    TimeUtil.formatLong2Time(bean.end_time, "yyyy-MM-dd HH:mm")
                kasViewHolder.viewBinding.txBlockNum.text = bean.block_num
                kasViewHolder.viewBinding.txBlockTotalReward.text = bean.reward
                ClickUtils.setOnSingleClickListener(kasViewHolder.viewBinding.llContent) {
                    // If the tag is not a DataBean or its height is null, "0" is passed on.
                    val height = (it.tag as? NormalEarningsBean.DataBean)?.height ?: "0"
                    BlockDetailActivity.jump(height, mCoin, false)
                }
            }
        }

        fun refresh() {
            notifyDataSetChanged()
        }

        inner class ViewHolder(val viewBinding: RecyclerViewNormalEarningsBinding) :
            RecyclerView.ViewHolder(viewBinding.root) {
            /**
             * Read once from the inflated layout, before any bind changes the margin. If the
             * params are not margin params, the default is 0.
             */
            val defaultHeaderTopMargin: Int

            init {
                val layoutParams = viewBinding.clHeader.layoutParams
                defaultHeaderTopMargin = if (layoutParams is ViewGroup.MarginLayoutParams) {
                    layoutParams.topMargin
                } else {
                    0
                }
            }
        }

        inner class EmptyHolder(val viewBinding: LayoutEmptyViewBinding) :
            RecyclerView.ViewHolder(viewBinding.root)

        inner class ErrorHolder(val viewBinding: LayoutErrorViewBinding) :
            RecyclerView.ViewHolder(viewBinding.root)

        inner class KasViewHolder(val viewBinding: RecyclerViewEarningsKasPplnsBinding) :
            RecyclerView.ViewHolder(viewBinding.root) {
            /**
             * Same capture as the normal row holder, for the multi-coin layout's header.
             */
            val defaultHeaderTopMargin: Int

            init {
                val layoutParams = viewBinding.clHeader.layoutParams
                defaultHeaderTopMargin = if (layoutParams is ViewGroup.MarginLayoutParams) {
                    layoutParams.topMargin
                } else {
                    0
                }
            }
        }
    }

    /**
     * Only stores the new range and resets paging; nothing is fetched here. The next refresh or
     * request uses these dates.
     */
    fun onDateChanged(start: String?, end: String?) {
        mStartDate = start
        mEndDate = end

        mCurrentPage = Constants.FIRST_PAGE
        resetLoadStatus()
    }

    /**
     * Unlike onDateChanged, this keeps mCurrentPage, but onSwipeRefresh resets it and reloads
     * immediately with the spinner shown.
     */
    fun onDateChangedNow(start: String?, end: String?) {
        mStartDate = start
        mEndDate = end
        mSwipeRefreshLayout?.isRefreshing = true
        onSwipeRefresh()
    }

    /**
     * Stores the month and resets paging without fetching, so the month applies to the next
     * earnings request.
     */
    fun onMonthChanged(mon: String) {
        selectedMonth = mon
        mCurrentPage = Constants.FIRST_PAGE
        resetLoadStatus()
    }

    /**
     * Stores the month and reloads from the first page right away.
     */
    fun onMonthChangedNow(mon: String) {
        selectedMonth = mon
        mSwipeRefreshLayout?.isRefreshing = true
        onSwipeRefresh()
    }

    /**
     * Starts again at the first page for whichever mode is active. The result handlers clear the
     * old list when the reply reports curr_page 1.
     */
    override fun onSwipeRefresh() {
        mCurrentPage = Constants.FIRST_PAGE
        if (mMode == "overview") {
            getOverviewDatas()
        } else {
            getEarningsDatas()
        }
    }

    /**
     * Shows the progress view and requests the current page, without resetting it first.
     */
    override fun requestNetDatas() {
        showProgress()
        if (mMode == "overview") {
            getOverviewDatas()
        } else {
            getEarningsDatas()
        }
    }

    /**
     * The overview request is filtered by start and end dates, not by selectedMonth.
     */
    private fun getOverviewDatas() {
        viewModel.fetchEarningsOverview(mCoin, mCurrentPage, Constants.PAGE_LIMIT_20, mStartDate, mEndDate)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Success and failure both stop the swipe spinner and the load-more indicator, so neither
        // stays visible after a reply.
        collectLatestLifecycleFlow(viewModel.earningsResult) { result ->
            result.onSuccess { bean ->
                showContent()
                onSwipeRefreshComplete()
                binding.rvEarnings.onLoadMoreComplete()
                binding.rvEarnings.setHasMoreData(bean.has_next)
                // Page 1 replaces the list and later pages append to it. The reply's own page
                // decides, so a late reply of an older request is not taken for page 1.
                if (bean.curr_page == 1) {
                    mEarningsBeans.clear()
                }
                val data = bean.data
                // Takes the first record of this reply, or if the reply is empty, the first record
                // already kept. A later empty page then cannot switch an existing multi-coin list
                // back to normal rows.
                val dataBean = data.firstOrNull() ?: mEarningsBeans.firstOrNull()
                mEarningsBeans.addAll(bean.data)
                // 0: normal, 1: empty, 3: multi-coin pplns
                val layoutType =
                    if (mEarningsBeans.isNotEmpty()) if ("pplns" == mMode && dataBean != null && dataBean.type == "multi") 3 else 0 else 1
                mEarningsAdapter.layoutType = layoutType
                mEarningsAdapter.refresh()
            }
            result.onFailure { throwable ->
                showContent()
                toast(throwable.message)
                onSwipeRefreshComplete()
                binding.rvEarnings.onLoadMoreComplete()
                // The error view replaces the rows, but mEarningsBeans keeps its contents. A later
                // success for a page after 1 appends to them.
                mEarningsAdapter.layoutType = 2
                mEarningsAdapter.refresh()
                logE(
                    "OtherModeEarningsFragment",
                    "getEarningsData: " + throwable.message
                )
            }
        }
        // Mirrors the earnings handler without the multi-coin case: a non-empty list shows rows,
        // an empty one shows the empty view, and a failure shows the error view.
        collectLatestLifecycleFlow(viewModel.overviewResult) { result ->
            result.onSuccess { bean ->
                showContent()
                onSwipeRefreshComplete()
                binding.rvEarnings.onLoadMoreComplete()
                binding.rvEarnings.setHasMoreData(bean.has_next)
                if (bean.curr_page == 1) {
                    mOverviewBeans.clear()
                }
                mOverviewBeans.addAll(bean.data)
                val layoutType =
                    if (mOverviewBeans.size > 0) 0 else 1
                mOverviewAdapter.layoutType = layoutType
                mOverviewAdapter.refresh()
            }
            result.onFailure { throwable ->
                logE(
                    "RevenueRecordFragment",
                    "getOverviewData error:  " + throwable.message
                )
                showContent()
                onSwipeRefreshComplete()
                binding.rvEarnings.onLoadMoreComplete()
                mOverviewAdapter.layoutType = 2
                mOverviewAdapter.refresh()
                toast(throwable.message)
            }
        }
    }

    companion object {
        /**
         * Writes the keys read by dealArguments. The dates may be null and are stored as such.
         */
        fun newInstance(
            mode: String,
            coin: String,
            startDate: String?,
            endDate: String?
        ): RevenueRecordFragment {
            val args = Bundle()
            args.putString("mode", mode)
            args.putString("coin", coin)
            args.putString("start", startDate)
            args.putString("end", endDate)
            val fragment = RevenueRecordFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * An empty month keeps the current selectedMonth. The adapter and load-more listener are
     * swapped because the mode decides which list, layout and request are used, and the reload
     * then starts at the first page.
     */
    fun updateMode(mode: String, month: String = "") {
        if (month.isNotEmpty()) selectedMonth = month
        mMode = mode
        mCurrentPage = Constants.FIRST_PAGE
        resetLoadStatus()

        if (mode == "overview") {
            binding.rvEarnings.adapter = mOverviewAdapter
            binding.rvEarnings.setRecyclerViewListener {
                mCurrentPage++
                getOverviewDatas()
            }
        } else {
            binding.rvEarnings.adapter = mEarningsAdapter
            binding.rvEarnings.setRecyclerViewListener {
                mCurrentPage++
                getEarningsDatas()
            }
        }
        mSwipeRefreshLayout?.isRefreshing = true
        onSwipeRefresh()
    }
}
