/*
 * Shows a paged list of daily earnings summaries for one coin over an optional date range, asking
 * the earnings overview API for 20 rows per page. create stores the arguments, getBundleData reads
 * them back, and requestDatas builds the row list and the adapter and sets up load-more.
 * onInitialLoad, swipe refresh, refreshByDateRange, load-more and the retry button all end in
 * loadData. Each request carries a sequence number, so only the newest response touches the shared
 * row list and the adapter. The adapter shows either the data rows, a single empty row or a single
 * error row.
 */
package com.dallavan.pool.main.pool.earnings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dallavan.pool.R
import com.dallavan.pool.api.ApiService
import com.dallavan.pool.base.tab.BaseTabViewBindingFragment
import com.dallavan.pool.base.http.ApiException
import com.dallavan.pool.base.http.HttpClient
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.DensityUtils
import com.dallavan.pool.utils.HashrateUtils
import com.dallavan.pool.utils.NumberUtils
import com.dallavan.pool.utils.ToastUtil as ToastUtils
import com.dallavan.pool.databinding.FragmentEarningsNormalOverviewBinding
import com.dallavan.pool.databinding.LayoutEmptyView1Binding
import com.dallavan.pool.databinding.LayoutErrorView1Binding
import com.dallavan.pool.databinding.RecyclerViewEarningsOverviewBinding
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.model.bean.EarningsOverviewBean
import com.dallavan.pool.widget.recyclerview.LinearItemDecoration
import com.dallavan.pool.widget.recyclerview.LoadMoreRecyclerView

/**
 * 矿池-收益-收益总览
 */
class OverviewFragment : BaseTabViewBindingFragment<FragmentEarningsNormalOverviewBinding>() {
    /**
     * Rows shown by the adapter. It is created in requestDatas, so that must run before loadData
     * or any binding. A page 1 response replaces the rows and later pages are appended.
     */
    private lateinit var overviewBeans: MutableList<EarningsOverviewBean.DataBean>
    /**
     * The 1-based page that loadData asks for. The refresh paths set it back to 1 and load-more
     * increases it.
     */
    private var page = 1
    /**
     * Sent to the API, shown as the profit unit, and passed to the hashrate split.
     */
    private var coin = ""
    private var startDate: String? = null
    private var endDate: String? = null
    private lateinit var overviewAdapter: OverviewEarningsAdapter
    /**
     * Raised by one for each request. A callback whose captured number no longer matches it is
     * ignored. For example, load-more sends request 3 and a swipe refresh then sends request 4, so
     * the late reply to request 3 is dropped.
     */
    private var loadSeq = 0

    companion object {
        fun create(mode: String, coin: String, startDate: String?, endDate: String?): OverviewFragment {
            val overviewFragment = OverviewFragment()
            val bundle = Bundle()
            bundle.putString("mode", mode)
            bundle.putString("coin", coin)
            bundle.putString("start", startDate)
            bundle.putString("end", endDate)
            overviewFragment.arguments = bundle
            return overviewFragment
        }
    }

    //更新日期，从第一页重新加载
    fun reloadByDateRange(startDate: String?, endDate: String?) {
        // The new range is kept in fields because every later loadData call, including load-more,
        // reads startDate and endDate from here.
        this.startDate = startDate
        this.endDate = endDate
        // Setting page to 1 makes the next successful reply clear the old rows instead of adding
        // to them.
        page = 1
        reload()
    }

    //更新日期，下拉刷新
    fun refreshByDateRange(startDate: String?, endDate: String?) {
        this.startDate = startDate
        this.endDate = endDate
        // The spinner is turned on here because onSwipeRefresh only loads. The callbacks turn it
        // off through onSwipeRefreshComplete.
        mSwipeRefreshLayout?.isRefreshing = true
        onSwipeRefresh()
    }

    override fun onInitialLoad() {
        showProgress()
        loadData()
    }

    override fun getBundleData() {
        super.getBundleData()
        mBundle?.getString("mode")
        coin = mBundle?.getString("coin") ?: ""
        // Either date can be null and is passed to the API as given.
        startDate = mBundle?.getString("start")
        endDate = mBundle?.getString("end")
    }

    override fun initializeView() {
        super.initializeView()
        mBinding.rvEarningsOverview.layoutManager = LinearLayoutManager(mBinding.rvEarningsOverview.context, RecyclerView.VERTICAL, false)
        mBinding.rvEarningsOverview.addItemDecoration(LinearItemDecoration(ContextCompat.getColor(mBinding.rvEarningsOverview.context, R.color.common_divider_color), DensityUtils.dp2px(8f), false, true))
    }

    override fun onSwipeRefresh() {
        page = 1
        loadData()
    }

    override fun requestDatas() {
        super.requestDatas()
        // A fresh list and adapter are made each time this runs, so rows from an earlier adapter
        // are not kept.
        overviewBeans = ArrayList()
        overviewAdapter = OverviewEarningsAdapter()
        mBinding.rvEarningsOverview.adapter = overviewAdapter
        mBinding.rvEarningsOverview.setRecyclerViewListener(object : LoadMoreRecyclerView.LoadMoreListener {
            override fun onLoadMore() {
                // The page is raised before the request, so the page 1 check in onSuccess is false
                // and the rows are appended.
                page++
                loadData()
            }
        })
    }

    private fun loadData() {
        // The number is captured by the observer below and compared with loadSeq when the reply
        // arrives.
        val seq = ++loadSeq
        HttpClient.create(ApiService::class.java).getEarningsOverview(coin, page, 20, startDate, endDate)
            .compose(HttpClient.applySchedulers<HttpResult<EarningsOverviewBean>>(this))
            .subscribe(object : HttpClient.HttpObserver<HttpResult<EarningsOverviewBean>>(this) {
                override fun onSuccess(httpResult: HttpResult<EarningsOverviewBean>) {
                    // A stale reply returns before stopping any indicator, because the newer
                    // request will stop them.
                    if (seq != loadSeq) return
                    // The progress view, the swipe spinner and the load-more footer are all
                    // stopped whatever the result code is.
                    showContent()
                    onSwipeRefreshComplete()
                    mBinding.rvEarningsOverview.loadMoreComplete()
                    if (httpResult.code == 0) {
                        // With no data the method returns here, after the indicators stop, and
                        // leaves the rows and view type as they were.
                        val earningsOverviewBean = httpResult.data ?: return
                        // This flag decides whether scrolling to the end starts another load-more.
                        mBinding.rvEarningsOverview.setHasMoreData(earningsOverviewBean.isHas_next)
                        if (page == 1) {
                            overviewBeans.clear()
                        }
                        overviewBeans.addAll(earningsOverviewBean.data)
                        // Type 0 lists the rows and type 1 shows the empty page. For example, a
                        // page 1 reply with no rows clears the list, leaves size 0 and shows the
                        // empty page.
                        overviewAdapter.setViewType(if (overviewBeans.size > 0) 0 else 1)
                        overviewAdapter.refresh()
                    } else {
                        // A non-zero code shows the error page in place of all rows, even rows
                        // from earlier pages.
                        overviewAdapter.setViewType(2)
                        overviewAdapter.refresh()
                        ToastUtils.show(httpResult.message)
                    }
                }

                override fun onError(responseThrowable: ApiException.ResponseThrowable) {
                    if (seq != loadSeq) return
                    showContent()
                    onSwipeRefreshComplete()
                    mBinding.rvEarningsOverview.loadMoreComplete()
                    overviewAdapter.setViewType(2)
                    overviewAdapter.refresh()
                    ToastUtils.show(responseThrowable.message)
                }
            })
    }

    /**
     * Draws overviewBeans, or one placeholder row, depending on viewType.
     */
    inner class OverviewEarningsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        // 0: 数据列表，1: 空页面，2: 错误页面
        private var viewType: Int = 0

        override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
            // i is the value returned by getItemViewType, which is the same for every position.
            if (i == 1) {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_empty_view1, parent, false)
                val layoutEmptyView1Binding = LayoutEmptyView1Binding.bind(view)
                return EmptyHolder(layoutEmptyView1Binding)
            } else if (i == 2) {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_error_view1, parent, false)
                val layoutErrorView1Binding = LayoutErrorView1Binding.bind(view)
                return ErrorHolder(layoutErrorView1Binding)
            }
            val view = LayoutInflater.from(parent.context).inflate(R.layout.recycler_view_earnings_overview, parent, false)
            val recyclerViewEarningsOverviewBinding = RecyclerViewEarningsOverviewBinding.bind(view)
            return ViewHolder(recyclerViewEarningsOverviewBinding)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
            if (holder is ViewHolder) {
                // The position is a valid index only when viewType is 0, because only then does
                // getItemCount equal the list size.
                val dataBean = overviewBeans.get(i)
                holder.binding.txTime.text = dataBean.date
                holder.binding.txTotalProfit.text = dataBean.total_profit
                holder.binding.txTotalProfitUnit.text = coin
                //算力
                val hashrate = dataBean.hashrate
                // The code below uses element 0 as the number and element 1 as the unit.
                val hasrateArray = HashrateUtils.splitHashrate(coin, hashrate, 3)
                holder.binding.txHashrateTitle.text = getString(R.string.earnings_daily_hashrate, hasrateArray[1])
                holder.binding.txCompute.text = hasrateArray[0]
                holder.binding.txProfitPerUnit.text = dataBean.unit_output
                holder.binding.txProfitPps.text = dataBean.pps_profit
                holder.binding.txProfitPplns.text = dataBean.pplns_profit
                // The rate is multiplied by 100 and kept to 2 places, so "0.035" becomes "3.50",
                // which is then formatted and given a "%".
                val ppsAddRatio: String = NumberUtils.mul(dataBean.pps_plus_rate, "100", 2)
                holder.binding.txProfitPpsPlus.text = NumberUtils.format(ppsAddRatio) + "%"
                holder.binding.txProfitSolo.text = dataBean.solo_profit
            } else if (holder is ErrorHolder) {
                holder.binding.btnRetry.setOnClickListener { view ->
                    if (ClickUtils.isFastClick(view)) {
                        return@setOnClickListener
                    }
                    // Retry follows the swipe refresh path and reloads from page 1, with the
                    // spinner shown.
                    mSwipeRefreshLayout?.isRefreshing = true
                    onSwipeRefresh()
                }
            }
        }

        override fun getItemCount(): Int {
            // Type 0 shows one row per bean. Types 1 and 2 show a single placeholder row.
            if (viewType == 0) {
                return overviewBeans.size
            }
            return 1
        }

        override fun getItemViewType(position: Int): Int {
            return viewType
        }

        inner class ViewHolder(val binding: RecyclerViewEarningsOverviewBinding) : RecyclerView.ViewHolder(binding.root)

        inner class EmptyHolder(viewBinding: LayoutEmptyView1Binding) : RecyclerView.ViewHolder(viewBinding.root)

        inner class ErrorHolder(val binding: LayoutErrorView1Binding) : RecyclerView.ViewHolder(binding.root)

        fun setViewType(viewType: Int) {
            this.viewType = viewType
        }

        fun refresh() {
            // The whole list is rebound because a change of view type alters every row.
            notifyDataSetChanged()
        }
    }

}
