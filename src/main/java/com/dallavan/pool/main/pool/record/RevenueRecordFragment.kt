/*
 * Shows a paged list of mining earnings in one RecyclerView, in two modes: "overview" fetches
 * daily summaries for a start and end date, and any other mode fetches per-block or per-period
 * records for the selected month. Each fetch is a coroutine that calls the pool API for 20 rows of
 * mCurrentPage, clears the backing list on page 1, appends the rows and then tells the adapter
 * which single layout to use for every row. Swipe refresh, the date and month callbacks, mode
 * switches and the error view's retry button all reset paging to page 1 and refetch. Load-more
 * increments mCurrentPage before fetching. The backing lists, adapters and paging fields are
 * shared between the fragment and its inner adapters, which read them directly.
 */
package com.dallavan.pool.main.pool.record

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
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
import com.dallavan.pool.core.common.log.logE
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.network.BizException
import com.dallavan.pool.base.network.getOrThrow
import com.dallavan.pool.databinding.FragmentRevenueRecordBinding
import com.dallavan.pool.databinding.LayoutEmptyViewBinding
import com.dallavan.pool.databinding.LayoutErrorViewBinding
import com.dallavan.pool.databinding.RecyclerViewEarningsKasPplnsBinding
import com.dallavan.pool.databinding.RecyclerViewEarningsOverviewBinding
import com.dallavan.pool.databinding.RecyclerViewNormalEarningsBinding
import com.dallavan.pool.model.bean.EarningsOverviewBean
import com.dallavan.pool.model.bean.NormalEarningsBean
import com.dallavan.pool.utils.BigDecimalUtil
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.HashRateFormatUtil
import com.dallavan.pool.utils.TimeUtil
import com.dallavan.pool.widget.recyclerview.LinearItemDecoration
import com.dallavan.pool.widget.textview.FontUtil
import java.util.Calendar
import kotlinx.coroutines.launch

class RevenueRecordFragment :
    BaseTabViewBindingFragment<FragmentRevenueRecordBinding>() {
    /**
     * Backing list for the non-overview adapter. It is created in requestDatas and read by
     * EarningsAdapter by position, so nothing may touch it before requestDatas has run.
     */
    private lateinit var mEarningsBeans: MutableList<NormalEarningsBean.DataBean>
    /**
     * Backing list for the overview adapter. It has the same lifecycle as mEarningsBeans.
     */
    private lateinit var mOverviewBeans: MutableList<EarningsOverviewBean.DataBean>
    private lateinit var mEarningsAdapter: EarningsAdapter
    private lateinit var mOverviewAdapter: OverviewEarningsAdapter


    /**
     * Date range sent only with overview requests. Either bound may be null.
     */
    private var mStartDate: String? = null
    private var mEndDate: String? = null
    /**
     * Selects both the request and the adapter: "overview" versus every other value, which is
     * passed to the API as the mode. "solo", "pplns" and "pps" also change how rows are bound.
     */
    private var mMode: String = ""
    private var mCoin: String = ""
    /**
     * Month sent with non-overview requests. Calendar.MONTH is zero-based, hence the +1, and the
     * month is not zero-padded, so month index 2 yields "<year>-3".
     */
    private var selectedMonth: String =
        "${Calendar.getInstance().get(Calendar.YEAR)}-${Calendar.getInstance()
            .get(Calendar.MONTH) + 1}"

    /**
     * One-based page index shared by every fetch. Each refresh path sets it back to 1, and
     * load-more increments it before requesting.
     */
    private var mCurrentPage = 1

    companion object {
        /**
         * The bundle keys used here must match the ones getBundleData reads back.
         */
        fun newInstance(
            mode: String,
            coin: String,
            startDate: String?,
            endDate: String?
        ): RevenueRecordFragment {
            val fragment = RevenueRecordFragment()
            val bundle = Bundle()
            bundle.putString("mode", mode)
            bundle.putString("coin", coin)
            bundle.putString("start", startDate)
            bundle.putString("end", endDate)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getBundleData() {
        super.getBundleData()
        // Missing mode or coin falls back to an empty string. An empty mode takes the non-overview
        // path.
        mMode = mBundle?.getString("mode") ?: ""
        mCoin = mBundle?.getString("coin") ?: ""

        mStartDate = mBundle?.getString("start")
        mEndDate = mBundle?.getString("end")
    }

    override fun initializeView() {
        super.initializeView()
        with(binding.rvEarnings) {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            // Rows are separated by an 8dp decoration painted in the background color.
            addItemDecoration(
                LinearItemDecoration(
                    ContextCompat.getColor(context, R.color.background_color),
                    8f.dp2px(),
                    false,
                    true
                )
            )
        }
    }

    /**
     * Stores the new range and resets paging without fetching, so the new dates only apply on the
     * next load.
     */
    fun onDateChanged(start: String?, end: String?) {
        this.mStartDate = start
        this.mEndDate = end
        mCurrentPage = 1
        resetLoadStatus()
    }

    /**
     * Stores the range and fetches at once. The page reset happens inside onSwipeRefresh.
     */
    fun onDateChangedNow(start: String?, end: String?) {
        this.mStartDate = start
        this.mEndDate = end
        mSwipeRefreshLayout?.isRefreshing = true
        onSwipeRefresh()
    }

    /**
     * Same as onDateChanged, but for the month used by non-overview modes.
     */
    fun onMonthChanged(mon: String) {
        this.selectedMonth = mon
        mCurrentPage = 1
        resetLoadStatus()
    }

    /**
     * Stores the month and reloads immediately with the refresh spinner shown.
     */
    fun onMonthChangedNow(mon: String) {
        this.selectedMonth = mon
        mSwipeRefreshLayout?.isRefreshing = true
        onSwipeRefresh()
    }

    /**
     * Every full reload passes through here. It forces page 1 so the fetch clears the list before
     * adding rows.
     */
    override fun onSwipeRefresh() {
        mCurrentPage = 1
        if (mMode == "overview") {
            getOverviewDatas()
        } else {
            getEarningsDatas()
        }
    }


    override fun requestDatas() {
        super.requestDatas()
        // Fresh lists and adapters are built on each call, so any rows shown earlier are dropped
        // when this runs again.
        mEarningsBeans = ArrayList()
        mEarningsAdapter = EarningsAdapter()

        mOverviewBeans = ArrayList()
        mOverviewAdapter = OverviewEarningsAdapter()

        if (mMode == "overview") {
            binding.rvEarnings.adapter = mOverviewAdapter
            // The load-more callback advances the page first, and the fetch then reads the new
            // mCurrentPage.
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

    override fun requestNetDatas() {
        // Initial load shows the progress view. The fetch later replaces it with showContent on
        // success or failure.
        showProgress()
        if (mMode == "overview") {
            getOverviewDatas()
        } else {
            getEarningsDatas()
        }
    }

    /**
     * An empty month keeps the current selection. Otherwise it replaces selectedMonth before the
     * reload.
     */
    fun updateMode(mode: String, month: String = "") {
        if (month.isNotEmpty()) {
            selectedMonth = month
        }
        mMode = mode
        mCurrentPage = 1
        resetLoadStatus()
        // The adapter and load-more callback are swapped to match the new mode before reloading,
        // because the two adapters read different lists.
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

    /**
     * Fetches one page of overview summaries for mCoin and the date range, then rebuilds the
     * overview list.
     */
    private fun getOverviewDatas() {

        lifecycleScope.launch {
            try {


                val earningsOverviewBean = IPoolApi.API.getEarningsOverview(
                    mCoin, mCurrentPage, 20,
                    mStartDate,
                    mEndDate
                ).getOrThrow()


                showContent()
                onSwipeRefreshComplete()
                binding.rvEarnings.onLoadMoreComplete()
                // has_next from the response decides whether the list keeps offering load-more.
                binding.rvEarnings.setHasMoreData(earningsOverviewBean.has_next)
                if (mCurrentPage == 1) {
                    mOverviewBeans.clear()
                }
                mOverviewBeans.addAll(earningsOverviewBean.data)
                // Layout 0 shows the rows, and 1 replaces them with a single empty-state row once
                // the accumulated list is empty.
                mOverviewAdapter.layoutType =
                    if (mOverviewBeans.size > 0) 0 else 1
                mOverviewAdapter.refresh()

            } catch (e: BizException) {
                logE("RevenueRecordFragment", "getOverviewData error:  ${e.message}")
                showContent()
                onSwipeRefreshComplete()
                binding.rvEarnings.onLoadMoreComplete()
                mOverviewAdapter.layoutType = 2
                mOverviewAdapter.refresh()
                toast(e.message)
            }
        }
    }


    /**
     * Fetches one page of records for mCoin, mMode and selectedMonth, with the page number
     * captured before the request starts.
     */
    private fun getEarningsDatas() {

        // Load-more changes mCurrentPage while a request is in flight. Capturing it lets the
        // response be matched against the page that asked for it.
        val page = mCurrentPage
        lifecycleScope.launch {
            try {
                val earningsBean = IPoolApi.API.getNormalEarningsData(
                    mCoin, mMode, page, 20, selectedMonth
                ).getOrThrow()
                // A response for a page that is no longer the current one is dropped.
                if (page != mCurrentPage) return@launch

                showContent()
                onSwipeRefreshComplete()
                binding.rvEarnings.onLoadMoreComplete()
                // has_next from the response decides whether load-more stays enabled.
                binding.rvEarnings.setHasMoreData(earningsBean.has_next)

                // Page 1 replaces the list, and later pages append to it.
                if (mCurrentPage == 1) {
                    mEarningsBeans.clear()
                }
                mEarningsBeans.addAll(earningsBean.data)
                // This reads the first item of the whole accumulated list.
                var firstModel = mEarningsBeans.firstOrNull()

                mEarningsAdapter.layoutType =
                    if (mEarningsBeans.size > 0) {
                        // The multi-block layout (3) is picked only in pplns mode and only from
                        // the first item of the list. Every row then uses that layout.
                        if (mMode == "pplns" && firstModel != null && firstModel.type == "multi") {
                            3
                        } else {
                            0
                        }
                    } else {
                        1
                    }

                mEarningsAdapter.refresh()

            } catch (e: BizException) {
                showContent()
                toast(e.message)

                onSwipeRefreshComplete()
                binding.rvEarnings.onLoadMoreComplete()
                mEarningsAdapter.layoutType = 2
                mEarningsAdapter.refresh()
                logE(
                    "OtherModeEarningsFragment", "getEarningsData: ${e.message}"
                )
            }
        }

    }

    /**
     * Renders the non-overview list. Every row shares one view type taken from layoutType, which
     * the fragment sets before each refresh.
     */
    inner class EarningsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        // 0: data, 1: empty, 2: error, 3: multi-block pplns
        var layoutType: Int = 0

        override fun getItemViewType(position: Int): Int {
            // The type ignores position, so a change of layoutType alters every row and needs a
            // full refresh.
            return layoutType
        }

        /**
         * Which branch runs depends on the holder type created for layoutType: normal rows, the
         * error row with retry, or multi-block rows.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is ViewHolder) {
                val item = mEarningsBeans[position]
                holder.viewBinding.apply {
                    holder.viewBinding.txTotalProfit.text = item.profit
                    holder.viewBinding.txTotalProfitUnit.text = item.coin

                    // Modes other than solo, pplns and pps match no branch, so their rows only get
                    // profit and coin filled in.
                    when (mMode) {
                        "solo", "pplns" -> {
                            holder.viewBinding.apply {
                                txTitleLeft.text = getString(R.string.block_height)
                                txTitleRight.text = getString(R.string.block_reward)
                                txDataLeft.text = item.height
                                txDataRight.text = item.reward
                                // Size and typeface are set in both branches because bound views
                                // are reused across refreshes and mode changes. A holder bound in
                                // pps mode would otherwise keep its 14sp normal style.
                                txDataLeft.setTextSize(
                                    TypedValue.COMPLEX_UNIT_SP,
                                    18f
                                )
                                holder.viewBinding.txDataLeft.setTypeface(
                                    context?.let {
                                        FontUtil.getTypeface(
                                            it
                                        )
                                    }
                                )
                                txTime.text =
                                    TimeUtil.formatLong2Time(item.time, "MM-dd HH:mm")

                            }

                        }

                        "pps" -> {
                            holder.viewBinding.apply {
                                // Index 1 of the formatted hashrate is the unit placed in the
                                // right title, and index 0 is the value shown below it.
                                val hashRate = item.hashrate
                                val hashRateAndUnit =
                                    HashRateFormatUtil.hashRateAndUnit6(mCoin, hashRate, 3)

                                txTitleLeft.text = getString(R.string.valid_shares_time)
                                txTitleRight.text =
                                    getString(R.string.order_income_pps, hashRateAndUnit[1])
                                val startDate: String =
                                    TimeUtil.formatLong2Time(
                                        item.start_time,
                                        "MM-dd HH:mm"
                                    )
                                val endDate: String =
                                    TimeUtil.formatLong2Time(item.end_time, "MM-dd HH:mm")
                                // The left cell shows the valid-shares period as "start~end", both
                                // formatted as month-day hour:minute.
                                val dateStr = "$startDate~$endDate"
                                txDataLeft.text = dateStr
                                txDataLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                                // Clears the custom typeface that the solo and pplns branch may
                                // have left on this reused view.
                                holder.viewBinding.txDataLeft.setTypeface(null, Typeface.NORMAL)

                                txDataRight.text = hashRateAndUnit[0]
                                txTime.text =
                                    TimeUtil.formatLong2Time(item.end_time, "MM-dd HH:mm")

                            }
                        }
                    }
                }
            } else if (holder is ErrorHolder) {
                // The listener is reattached on every bind. The fast-click check drops repeated
                // taps before a refresh starts.
                holder.viewBinding.tvRefresh.setOnClickListener {
                    if (ClickUtils.isFastClick(it)) return@setOnClickListener
                    mSwipeRefreshLayout?.isRefreshing = true
                    onSwipeRefresh()
                }
            } else if (holder is KasViewHolder) {
                val item = mEarningsBeans[position]

                holder.viewBinding.apply {
                    // The bound item is stored as the view's tag so the click handler reads
                    // whichever item the view currently shows. If the tag is missing or of another
                    // type, height "0" is sent.
                    llContent.tag = item
                    ClickUtils.setOnSingleClickListener(llContent) {
                        val data = it.tag as? NormalEarningsBean.DataBean
                        val blockHeight = data?.height ?: "0"
                        BlockDetailActivity.jump(blockHeight, mCoin, false)
                    }
                    txTime.text =
                        TimeUtil.formatLong2Time(item.time, "MM-dd HH:mm")
                    txTotalProfit.text = item.profit
                    txTotalProfitUnit.text = item.coin
                    txStartTime.text =
                        TimeUtil.formatLong2Time(item.start_time, "yyyy-MM-dd HH:mm")
                    txEndTime.text =
                        TimeUtil.formatLong2Time(item.end_time, "yyyy-MM-dd HH:mm")
                    txBlockNum.text = item.block_num
                    txBlockTotalReward.text = item.reward
                }
            }
        }

        override fun getItemCount(): Int {
            // Empty and error layouts show exactly one row. Layouts 0 and 3 show one row per
            // record.
            return if (layoutType != 0 && layoutType != 3) 1 else mEarningsBeans.size
        }


        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            return when (viewType) {
                0 -> {
                    ViewHolder(
                        LayoutInflater.from(parent.context)
                            .inflate(R.layout.recycler_view_normal_earnings, parent, false)
                            .getBinding((RecyclerViewNormalEarningsBinding::class.java))
                    )
                }

                1 -> {
                    EmptyHolder(
                        LayoutInflater.from(parent.context)
                            .inflate(R.layout.layout_empty_view, parent, false)
                            .getBinding(LayoutEmptyViewBinding::class.java)
                    )
                }

                2 -> {
                    ErrorHolder(
                        LayoutInflater.from(parent.context)
                            .inflate(R.layout.layout_error_view, parent, false)
                            .getBinding(LayoutErrorViewBinding::class.java)
                    )
                }

                else -> {
                    KasViewHolder(
                        LayoutInflater.from(parent.context)
                            .inflate(R.layout.recycler_view_earnings_kas_pplns, parent, false)
                            .getBinding(RecyclerViewEarningsKasPplnsBinding::class.java)
                    )
                }
            }
        }

        inner class ViewHolder(val viewBinding: RecyclerViewNormalEarningsBinding) :
            RecyclerView.ViewHolder(viewBinding.root)

        inner class EmptyHolder(val viewBinding: LayoutEmptyViewBinding) :
            RecyclerView.ViewHolder(viewBinding.root)

        inner class ErrorHolder(val viewBinding: LayoutErrorViewBinding) :
            RecyclerView.ViewHolder(viewBinding.root)

        inner class KasViewHolder(val viewBinding: RecyclerViewEarningsKasPplnsBinding) :
            RecyclerView.ViewHolder(viewBinding.root)

        /**
         * A full rebind is used because switching layoutType changes the type and count of every
         * row at once.
         */
        @SuppressLint("NotifyDataSetChanged")
        fun refresh() {
            notifyDataSetChanged()
        }
    }

    /**
     * Renders overview summaries from mOverviewBeans. It uses a single view type for all rows,
     * following the same layoutType scheme as EarningsAdapter but without the multi-block layout.
     */
    inner class OverviewEarningsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        // 0: data, 1: empty, 2: error
        var layoutType: Int = 0

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is ViewHolder) {
                val item = mOverviewBeans[position]
                holder.viewBinding.apply {
                    txTime.text = item.date
                    txTotalProfit.text = item.total_profit
                    // The unit comes from the fragment's coin rather than from the row.
                    txTotalProfitUnit.text = mCoin
                    val hashRate = item.hashrate

                    val hashRateAndUnit =
                        HashRateFormatUtil.hashRateAndUnit6(mCoin, hashRate, 3)
                    // The title shows the hashrate unit in the format string, and the value goes
                    // into txCompute.
                    txHashrateTitle.text =
                        this@RevenueRecordFragment.getString(
                            R.string.order_income_pps, hashRateAndUnit[1]
                        )
                    txCompute.text = hashRateAndUnit[0]
                    txProfitPerUnit.text = item.unit_output
                    txProfitPps.text = item.pps_profit
                    txProfitPplns.text = item.pplns_profit
                    // The PPS+ rate is multiplied by 100 to two decimal places and passed through
                    // subZeroAndDot before a percent sign is appended.
                    txProfitPpsPlus.text = BigDecimalUtil.subZeroAndDot(
                        BigDecimalUtil.mul(
                            item.pps_plus_rate,
                            "100", 2
                        )
                    ) + "%"
                    txProfitSolo.text = item.solo_profit
                }
            } else if (holder is ErrorHolder) {
                // The same retry behaviour as the other adapter: a debounced tap reloads page 1
                // with the spinner shown.
                holder.viewBinding.tvRefresh.setOnClickListener {
                    if (ClickUtils.isFastClick(it)) return@setOnClickListener
                    mSwipeRefreshLayout?.isRefreshing = true
                    onSwipeRefresh()
                }
            }
        }

        override fun getItemCount(): Int {
            // Only the data layout lists rows. The empty and error layouts each show a single row.
            return if (layoutType == 0) mOverviewBeans.size
            else 1
        }

        override fun getItemViewType(position: Int): Int {
            return layoutType
        }


        override fun onCreateViewHolder(
            parent: ViewGroup, viewType: Int
        ): RecyclerView.ViewHolder {
            return when (viewType) {
                1 -> {
                    EmptyHolder(
                        LayoutInflater.from(parent.context)
                            .inflate(R.layout.layout_empty_view, parent, false)
                            .getBinding(LayoutEmptyViewBinding::class.java)
                    )
                }

                2 -> {
                    ErrorHolder(
                        LayoutInflater.from(parent.context)
                            .inflate(R.layout.layout_error_view, parent, false)
                            .getBinding(LayoutErrorViewBinding::class.java)
                    )
                }

                else -> {
                    ViewHolder(
                        LayoutInflater.from(parent.context)
                            .inflate(R.layout.recycler_view_earnings_overview, parent, false)
                            .getBinding(RecyclerViewEarningsOverviewBinding::class.java)
                    )
                }
            }
        }

        inner class ViewHolder(val viewBinding: RecyclerViewEarningsOverviewBinding) :
            RecyclerView.ViewHolder(viewBinding.root)

        inner class EmptyHolder(val viewBinding: LayoutEmptyViewBinding) :
            RecyclerView.ViewHolder(viewBinding.root)

        inner class ErrorHolder(val viewBinding: LayoutErrorViewBinding) :
            RecyclerView.ViewHolder(viewBinding.root)

        /**
         * Full rebind, needed for the same reason as in EarningsAdapter.
         */
        @SuppressLint("NotifyDataSetChanged")
        fun refresh() {
            notifyDataSetChanged()
        }
    }
}
