/*
 * Shows a coin's records in one paged RecyclerView, in one of two modes. Overview mode requests
 * gift records for a date range. Detail mode requests earnings for a month and a detail mode, both
 * set through updateMode. Both modes share one page counter, while each mode has its own list and
 * adapter, which applyAdapter attaches together with that mode's load-more listener. Requests go
 * through RevenueRecordViewModel, and its two result flows are collected in onViewCreated and
 * handled by onGiftRecordsResult and onDetailResult. Each adapter shows either all of its rows or
 * a single empty or error row, chosen by its layoutType.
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
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.databinding.FragmentGiftRecordsBinding
import com.dallavan.pool.databinding.LayoutEmptyViewBinding
import com.dallavan.pool.databinding.LayoutErrorViewBinding
import com.dallavan.pool.databinding.RecyclerViewEarningsKasPplnsBinding
import com.dallavan.pool.databinding.RecyclerViewGiftRecordBinding
import com.dallavan.pool.databinding.RecyclerViewNormalEarningsBinding
import com.dallavan.pool.model.PageData
import com.dallavan.pool.modules.pool.record.model.GiftRecordItem
import com.dallavan.pool.modules.pool.record.model.NormalEarningsBean
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.TimeUtil

/**
 * dealArguments, initDatas, initViews, requestNetDatas, onSwipeRefresh and resetLoadStatus
 * override hooks of the generated base class. The code assumes binding is usable by the time
 * initDatas runs, because applyAdapter writes to binding.rvRecords.
 */
class RecordsFragment :
  Hilt_RecordsFragment<FragmentGiftRecordsBinding>() {

  private lateinit var mRecordsAdapter: RecordsAdapter
  /**
   * Gift records gathered over all loaded pages in overview mode; RecordsAdapter reads this list
   * directly by position.
   */
  private lateinit var mRecordsBeans: MutableList<GiftRecordItem>
  private lateinit var mDetailAdapter: DetailAdapter
  /**
   * Earnings rows gathered over all loaded pages in detail mode; DetailAdapter reads this list
   * directly by position.
   */
  private lateinit var mDetailBeans: MutableList<NormalEarningsBean.DataBean>
  private var mCoin: String = ""
  private var mStartDate: String? = null
  private var mEndDate: String? = null
  /**
   * Page to request next, shared by both modes. It is rewound to the first page on each refresh
   * and on each mode, date or month change, and the load-more listener increments it before each
   * fetch.
   */
  private var mCurrentPage = Constants.FIRST_PAGE

  private val viewModel: RevenueRecordViewModel by viewModels()

  override fun dealArguments() {
    // The keys match those written by newInstance. A missing coin becomes an empty string, while
    // missing dates stay null and are sent as null.
    mCoin = arguments?.getString("coin") ?: ""
    mStartDate = arguments?.getString("start")
    mEndDate = arguments?.getString("end")
  }

  override fun initDatas() {
    mRecordsBeans = ArrayList()
    mRecordsAdapter = RecordsAdapter()

    mDetailBeans = ArrayList()
    mDetailAdapter = DetailAdapter()

    // Attaches the adapter for the current mode, which is overview unless updateMode has already
    // run.
    applyAdapter()
  }

  override fun initViews() {
    binding.rvRecords.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
  }

  /**
   * Stores the new range and rewinds paging without fetching, so the old rows stay until the next
   * refresh or load. onDateChangedNow stores the range and also refreshes at once.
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

    mSwipeRefreshLayout?.isRefreshing = true
    onSwipeRefresh()
  }

  /**
   * The month is used only by detail-mode requests. Like onDateChanged, this rewinds paging
   * without fetching.
   */
  fun onMonthChanged(mon: String) {
    selectedMonth = mon
    mCurrentPage = Constants.FIRST_PAGE
    resetLoadStatus()
  }
  fun onMonthChangedNow(mon: String) {
    selectedMonth = mon
    mSwipeRefreshLayout?.isRefreshing = true
    onSwipeRefresh()
  }

  /**
   * Restarts from the first page of the current mode. The reply whose curr_page is 1 then clears
   * the old rows.
   */
  override fun onSwipeRefresh() {
    mCurrentPage = Constants.FIRST_PAGE
    if (mMode == MODE_DETAIL) {
      getDetailDatas()
    } else {
      getRecordsDatas()
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Both flows stay collected in either mode. Each result only touches its own list and adapter,
    // so a reply for the mode not shown updates a list that is not attached.
    collectLatestLifecycleFlow(viewModel.giftRecordsResult) {
      onGiftRecordsResult(it)
    }
    collectLatestLifecycleFlow(viewModel.earningsResult) {
      onDetailResult(it)
    }
  }

  /**
   * Branches like onSwipeRefresh, but shows the progress view first and keeps the current page.
   */
  override fun requestNetDatas() {
    showProgress()
    if (mMode == MODE_DETAIL) {
      getDetailDatas()
    } else {
      getRecordsDatas()
    }
  }

  override fun resetLoadStatus() {
    super.resetLoadStatus()
    mCurrentPage = Constants.FIRST_PAGE
  }

  private fun getRecordsDatas() {
    viewModel.fetchGiftRecords(mCoin, mCurrentPage, Constants.PAGE_LIMIT_20, mStartDate, mEndDate)
  }

  /**
   * On success the adapter gets layoutType 0 for rows, or 1 for the empty row. On failure it gets
   * layoutType 2 for the single error row, while rows already loaded stay in mRecordsBeans and
   * show again after the next success.
   */
  private fun onGiftRecordsResult(result: Result<PageData<GiftRecordItem>>) {
    if (result.isSuccess) {
      val data = result.getOrThrow()
      logD(TAG, "赠币记录：result = $data")
      showContent()
      onSwipeRefreshComplete()
      binding.rvRecords.onLoadMoreComplete()
      // has_next decides whether the RecyclerView keeps offering load-more calls.
      binding.rvRecords.setHasMoreData(data.has_next)
      // Page 1 replaces the accumulated list and later pages append. The reply's own page
      // decides, so a late reply of an older request is not taken for page 1.
      if (data.curr_page == 1) {
        mRecordsBeans.clear()
      }
      mRecordsBeans.addAll(data.data as MutableList<GiftRecordItem>)
      // Example: a page-1 reply with no items leaves the list empty, so layoutType becomes 1 and
      // getItemCount returns 1 for the empty row.
      mRecordsAdapter.layoutType = if (mRecordsBeans.size > 0) 0 else 1
      mRecordsAdapter.refresh()
    }
    result.exceptionOrNull()?.let {
      showContent()
      onSwipeRefreshComplete()
      binding.rvRecords.onLoadMoreComplete()

      mRecordsAdapter.layoutType = 2
      mRecordsAdapter.refresh()
    }
  }

  private var selectedMonth: String = ""
  private var mMode = MODE_OVERVIEW
  private var mDetailMode = ""
  /**
   * A blank month keeps the previous selectedMonth, but detailMode is always replaced, so leaving
   * it out sends an empty detail mode. The page is then rewound, the matching adapter and listener
   * are attached, and a refresh starts at once with the swipe indicator shown.
   */
  fun updateMode(mode: String, month: String = "", detailMode: String = "") {
    if (month.isNotEmpty()) {
      selectedMonth = month
    }
    this.mMode = mode
    this.mDetailMode = detailMode
    mCurrentPage = Constants.FIRST_PAGE
    resetLoadStatus()
    applyAdapter()
    mSwipeRefreshLayout?.isRefreshing = true
    onSwipeRefresh()
  }

  /**
   * Detail mode gets 16dp side padding and overview mode clears it. The load-more listener is
   * replaced on each call, so only the attached mode fetches. Example: while on page 2, a
   * load-more sets mCurrentPage to 3 before the request.
   */
  private fun applyAdapter() {
    if (mMode == MODE_DETAIL) {
      val padding = 16F.dp2px()
      binding.rvRecords.setPadding(padding, 0, padding, 0)
      binding.rvRecords.adapter = mDetailAdapter
      binding.rvRecords.setRecyclerViewListener {
        mCurrentPage++
        getDetailDatas()
      }
    } else {
      binding.rvRecords.setPadding(0, 0, 0, 0)
      binding.rvRecords.adapter = mRecordsAdapter
      binding.rvRecords.setRecyclerViewListener {
        mCurrentPage++
        getRecordsDatas()
      }
    }
  }
  private fun getDetailDatas() {
    // Unlike overview requests, this sends mDetailMode and selectedMonth and ignores the date
    // range.
    viewModel.fetchEarnings(mCoin, mDetailMode, mCurrentPage, Constants.PAGE_LIMIT_20, selectedMonth)
  }

  private fun onDetailResult(result: Result<NormalEarningsBean>) {
    if (result.isSuccess) {
      val data = result.getOrThrow()
      showContent()
      onSwipeRefreshComplete()
      binding.rvRecords.onLoadMoreComplete()
      binding.rvRecords.setHasMoreData(data.has_next)
      if (data.curr_page == 1) {
        mDetailBeans.clear()
      }
      mDetailBeans.addAll(data.data)
      // The first row decides the layout of the whole list. If it is multi, layoutType 3 binds
      // every row with MultiViewHolder, even rows whose own type differs; otherwise all rows use
      // the normal layout.
      val layoutType = if (mDetailBeans.isNotEmpty()) {
        if (mDetailBeans.first().type == "multi") {
          3
        } else {
          0
        }
      } else {
        1
      }
      mDetailAdapter.layoutType = layoutType
      mDetailAdapter.refresh()
    }
    result.exceptionOrNull()?.let {
      showContent()
      onSwipeRefreshComplete()
      binding.rvRecords.onLoadMoreComplete()
      mDetailAdapter.layoutType = 2
      mDetailAdapter.refresh()
    }
  }

  /**
   * Every position reports the same layoutType, so list rows and placeholders never mix.
   */
  inner class RecordsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // 0 = content, 1 = empty, 2 = error
    var layoutType = 0

    override fun getItemViewType(position: Int): Int {
      return layoutType
    }

    /**
     * The empty and error states show one placeholder row instead of the records.
     */
    override fun getItemCount(): Int {
      if (layoutType == 0) {
        return mRecordsBeans.size
      }

      return 1
    }

    override fun onCreateViewHolder(
      parent: ViewGroup,
      viewType: Int
    ): RecyclerView.ViewHolder {
      return when (viewType) {
        1 -> {
          val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_empty_view, parent, false)
          EmptyHolder(view.getBinding(LayoutEmptyViewBinding::class.java))
        }
        2 -> {
          val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_error_view, parent, false)
          ErrorHolder(view.getBinding(LayoutErrorViewBinding::class.java))
        }
        else -> {
          val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.recycler_view_gift_record, parent, false)
          ViewHolder(view.getBinding(RecyclerViewGiftRecordBinding::class.java))
        }
      }
    }

    /**
     * Empty rows need no binding. The error row's retry restarts from the first page like a swipe
     * refresh, and it skips taps that ClickUtils.isFastClick rejects.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
      if (holder is ViewHolder) {
        val record = mRecordsBeans[position]
        holder.viewBinding.txTime.text = record.date
        holder.viewBinding.txGift.text = record.total_profit
        holder.viewBinding.txGiftUnit.text = record.coin
      } else if (holder is ErrorHolder) {
        holder.viewBinding.tvRefresh.setOnClickListener {
          if (ClickUtils.isFastClick(it)) {
            return@setOnClickListener
          }
          mSwipeRefreshLayout?.isRefreshing = true
          onSwipeRefresh()
        }
      }
    }

    fun refresh() {
      this.notifyDataSetChanged()
    }

    inner class ViewHolder(val viewBinding: RecyclerViewGiftRecordBinding) :
      RecyclerView.ViewHolder(viewBinding.root)

    inner class EmptyHolder(val viewBinding: LayoutEmptyViewBinding) :
      RecyclerView.ViewHolder(viewBinding.root)

    inner class ErrorHolder(val viewBinding: LayoutErrorViewBinding) :
      RecyclerView.ViewHolder(viewBinding.root)
  }

  /**
   * Uses the same placeholder scheme as RecordsAdapter, plus type 3 for multi rows; types 0 and 3
   * both count every loaded row.
   */
  inner class DetailAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // 0 = content, 1 = empty, 2 = error, 3 = multi
    var layoutType = 0

    override fun getItemViewType(position: Int): Int {
      return layoutType
    }

    override fun getItemCount(): Int {
      if (layoutType == 0 || layoutType == 3) {
        return mDetailBeans.size
      }

      return 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
      // Type 0 is matched here explicitly, so the else branch serves type 3.
      return when (viewType) {
        0 -> {
          val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.recycler_view_normal_earnings, parent, false)
          ViewHolder(view.getBinding(RecyclerViewNormalEarningsBinding::class.java))
        }
        1 -> {
          val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_empty_view, parent, false)
          EmptyHolder(view.getBinding(LayoutEmptyViewBinding::class.java))
        }
        2 -> {
          val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_error_view, parent, false)
          ErrorHolder(view.getBinding(LayoutErrorViewBinding::class.java))
        }
        else -> {
          val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.recycler_view_earnings_kas_pplns, parent, false)
          MultiViewHolder(view.getBinding(RecyclerViewEarningsKasPplnsBinding::class.java))
        }
      }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
      if (holder is ViewHolder) {
        val item = mDetailBeans[position]
        holder.viewBinding.txTotalProfit.text = item.profit
        holder.viewBinding.txTotalProfitUnit.text = item.coin
        holder.viewBinding.txTitle1.text = getString(R.string.block_height)
        holder.viewBinding.txTitle2.text = getString(R.string.block_reward)
        holder.viewBinding.txValue1.text = item.height
        holder.viewBinding.txValue2.text = item.reward
        holder.viewBinding.txTime.text = TimeUtil.formatLong2Time(item.time, "MM-dd HH:mm")
      } else if (holder is MultiViewHolder) {
        val item = mDetailBeans[position]
        holder.viewBinding.llContent.tag = item
        holder.viewBinding.txTime.text = TimeUtil.formatLong2Time(item.time, "MM-dd HH:mm")
        holder.viewBinding.txTotalProfit.text = item.profit
        holder.viewBinding.txTotalProfitUnit.text = item.coin
        holder.viewBinding.txStartTime.text =
          TimeUtil.formatLong2Time(item.start_time, "yyyy-MM-dd HH:mm")
        holder.viewBinding.txEndTime.text =
          TimeUtil.formatLong2Time(item.end_time, "yyyy-MM-dd HH:mm")
        holder.viewBinding.txBlockNum.text = item.block_num
        holder.viewBinding.txBlockTotalReward.text = item.reward

        // The listener reads the item from the clicked view's tag, which is set on each bind. If
        // the tag is not a DataBean, the height falls back to "0".
        ClickUtils.setOnSingleClickListener(holder.viewBinding.llContent) {
          val bean = it.tag as? NormalEarningsBean.DataBean
          BlockDetailActivity.jump(bean?.height ?: "0", mCoin, true)
        }
      } else if (holder is ErrorHolder) {
        holder.viewBinding.tvRefresh.setOnClickListener {
          if (ClickUtils.isFastClick(it)) {
            return@setOnClickListener
          }
          mSwipeRefreshLayout?.isRefreshing = true
          onSwipeRefresh()
        }
      }
    }

    fun refresh() {
      this.notifyDataSetChanged()
    }

    inner class ViewHolder(val viewBinding: RecyclerViewNormalEarningsBinding) :
      RecyclerView.ViewHolder(viewBinding.root)

    inner class MultiViewHolder(val viewBinding: RecyclerViewEarningsKasPplnsBinding) :
      RecyclerView.ViewHolder(viewBinding.root)

    inner class EmptyHolder(val viewBinding: LayoutEmptyViewBinding) :
      RecyclerView.ViewHolder(viewBinding.root)

    inner class ErrorHolder(val viewBinding: LayoutErrorViewBinding) :
      RecyclerView.ViewHolder(viewBinding.root)
  }

  companion object {
    const val TAG = "RecordsFragment"
    /**
     * Each mode check compares against MODE_DETAIL, so any other mode string behaves as overview.
     */
    const val MODE_OVERVIEW = "overview"
    const val MODE_DETAIL = "detail"

    /**
     * Writes the argument keys that dealArguments reads, and null dates are stored as null.
     */
    fun newInstance(coin: String, startDate: String?, endDate: String?): RecordsFragment {
      val fragment = RecordsFragment()
      val args = Bundle()
      args.putString("coin", coin)
      args.putString("start", startDate)
      args.putString("end", endDate)
      fragment.arguments = args
      return fragment
    }
  }
}
