/*
 * Shows a paged list of lever bill records that can be filtered by market and by business type.
 * The first load and a retry zip three requests (markets, businesses, bill page) into one
 * BillPageData. Filter changes, swipe refresh and load-more fetch only bills through getBills.
 * Both paths share mCurrentPage and mBillItems: page 1 replaces the list, later pages append to
 * it, and a failed request steps the page back. The adapter reads mBillItems directly, and a
 * scroll listener keeps the top month label in step with the first visible row.
 */
package com.dallavan.pool.main.home.lever.record

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dallavan.pool.main.Constants
import com.dylanc.viewbinding.getBinding
import com.dallavan.pool.R
import com.dallavan.pool.api.PoolApi
import com.dallavan.pool.base.tab.BaseTabViewBindingFragment
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.http.ApiException
import com.dallavan.pool.base.http.HttpRequestManager
import com.dallavan.pool.databinding.FragmentLeverBillsBinding
import com.dallavan.pool.databinding.RecyclerViewLeverBillsBinding
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.model.PageData
import com.dallavan.pool.model.lever.LeverMarketItem
import com.dallavan.pool.model.lever.bill.BillItem
import com.dallavan.pool.model.lever.bill.BillPageData
import com.dallavan.pool.model.lever.bill.Business
import com.dallavan.pool.utils.BigDecimalUtil
import com.dallavan.pool.utils.TimeUtil
import com.dallavan.pool.core.common.log.Logger
import com.dallavan.pool.widget.dialog.CommonMoreDialogFragment
import io.reactivex.Observable

/**
 * Serves as the click listener for both filter labels, which initDatas wires up.
 */
class BillFragment : BaseTabViewBindingFragment<FragmentLeverBillsBinding>(), View.OnClickListener {

    /**
     * Holds the last requested page. Load-more increments it before the request; refresh, retry
     * and filter changes reset it to FIRST_PAGE; a failure rolls it back through setSafePage.
     */
    private var mCurrentPage = Constants.FIRST_PAGE
    /**
     * Holds the selected market name and is passed unchanged to leverBills. Null or empty means no
     * market filter.
     */
    private var mMarket: String? = null
    /**
     * Holds the selected business code (Business.business, not the display name). Null means no
     * business filter.
     */
    private var mBusiness: String? = null
    /**
     * These lateinit lists and the adapter are created in requestData, so callbacks and onClick
     * that touch them depend on requestData having run. Only a successful getPageData fills
     * mMarkets and mBusinesses.
     */
    private lateinit var mMarkets: MutableList<LeverMarketItem>
    private lateinit var mBusinesses: MutableList<Business>
    private lateinit var mBillItems: MutableList<BillItem>
    private lateinit var mBillAdapter: BillAdapter
    /**
     * Shows the placeholder title when no market is set. Otherwise it shows the stored name, but
     * only if that name is in the loaded market list; if not, the text becomes null.
     */
    private fun displayMarket() {
        binding.txFilterMarket.text = if (mMarket.isNullOrEmpty()) {
            getString(R.string.search_list_market)
        } else {
            mMarkets.firstOrNull { it.name == mMarket }?.name
        }
    }

    /**
     * Fetches one bill page for the current filters and page, appending or replacing rows without
     * reloading the filter lists.
     */
    private fun getBills() {
        HttpRequestManager.createApi(PoolApi::class.java)
            .leverBills(mMarket, mBusiness, mCurrentPage, Constants.PAGE_LIMIT_10)
            .compose(HttpRequestManager.createDefaultTransformer(this))
            .subscribe(object : HttpRequestManager.SimpleObserver<HttpResult<PageData<BillItem>>>(this) {
                // Loading indicators are cleared first so every exit path leaves them stopped,
                // including the early return on an empty page.
                override fun onSuccess(t: HttpResult<PageData<BillItem>>) {
                    dismissProgressDialog()
                    onSwipeRefreshComplete()
                    binding.rvBills.onLoadMoreComplete()
                    // Only code 0 counts as success; any other code is handled like a failed
                    // request.
                    if (t.code == 0) {
                        // Page 1 replaces the rows; later pages are added after the existing ones.
                        if (mCurrentPage == 1) {
                            mBillItems.clear()
                        }
                        val pageData = t.data
                        // has_next from the server decides whether load-more can fire again.
                        binding.rvBills.setHasMoreData(pageData.has_next)
                        mBillItems.addAll(pageData.data as MutableList<BillItem>)
                        // On page 1 the top label shows the year-month of the first row, because
                        // no scroll may happen to set it.
                        if (mCurrentPage == 1) {
                            if (mBillItems.isNotEmpty()) {
                                binding.txTopTime.text = TimeUtil.formatLong2Time(
                                    mBillItems[0].time,
                                    "yyyy-MM"
                                )
                            }
                        }
                        mBillAdapter.refresh()
                        // An empty first page shows the empty state and returns before
                        // showContent.
                        if (mCurrentPage == 1) {
                            if (mBillItems.isEmpty()) {
                                showEmpty()
                                return
                            }
                        }
                        showContent()
                    } else {
                        // The page is stepped back so the next load-more asks for the same page
                        // again. Page 1 has nothing to fall back on, so it shows the net error;
                        // later pages keep the rows already shown.
                        setSafePage()
                        if (mCurrentPage == 1) {
                            showNetError()
                        } else {
                            showContent()
                        }
                        toast(t.message)
                    }
                }

                // Transport errors get the same rollback and view choice as a nonzero result code.
                override fun onError(responseThrowable: ApiException.ResponseThrowable?) {
                    dismissProgressDialog()
                    onSwipeRefreshComplete()
                    binding.rvBills.onLoadMoreComplete()
                    setSafePage()
                    if (mCurrentPage == 1) {
                        showNetError()
                    } else {
                        showContent()
                    }
                    toast(responseThrowable?.message)
                }
            })
    }

    /**
     * Loads markets, businesses and a bill page together; zip emits only after all three requests
     * return.
     */
    private fun getPageData() {
        val api = HttpRequestManager.createApi(PoolApi::class.java)
        Observable
            .zip(api.leverMarkets(), api.leverBillBusiness(),
                api.leverBills(mMarket, mBusiness, mCurrentPage, Constants.PAGE_LIMIT_10)
            ) { leverMarkets, business, billPageData ->
                return@zip if (leverMarkets.code == 0 && business.code == 0 && billPageData.code == 0) {
                    val pageData = BillPageData()
                    pageData.markets = leverMarkets.data as MutableList<LeverMarketItem>
                    pageData.businesses = business.data as MutableList<Business>
                    pageData.pageData = billPageData.data
                    pageData;
                } else {
                    throw Throwable("${leverMarkets.message},${business.message},${billPageData.message}")
                }
            }
            .compose(HttpRequestManager.createDefaultTransformer(this))
            .subscribe(object : HttpRequestManager.SimpleObserver<BillPageData>(this) {
                // Unlike getBills, this replaces the market and business lists completely before
                // handling the bills.
                override fun onSuccess(t: BillPageData) {
                    dismissProgressDialog()
                    onSwipeRefreshComplete()
                    binding.rvBills.onLoadMoreComplete()
                    mMarkets.clear()
                    mMarkets.addAll(t.markets)

                    mBusinesses.clear()
                    mBusinesses.addAll(t.businesses)

                    val pageData = t.pageData
                    if (mCurrentPage == 1) {
                        mBillItems.clear()
                    }
                    binding.rvBills.setHasMoreData(pageData.has_next)
                    mBillItems.addAll(pageData.data as MutableList<BillItem>)
                    if (mCurrentPage == 1) {
                        if (mBillItems.isNotEmpty()) {
                            binding.txTopTime.text = TimeUtil.formatLong2Time(
                                mBillItems[0].time,
                                "yyyy-MM"
                            )
                        }
                    }
                    mBillAdapter.refresh()
                    if (mCurrentPage == 1) {
                        if (mBillItems.isEmpty()) {
                            showEmpty(getString(R.string.lever_no_data), 0)
                            return
                        }
                    }
                    showContent()
                }

                // Unlike getBills, this shows the net error whatever the page, after the toast and
                // the page rollback.
                override fun onError(responseThrowable: ApiException.ResponseThrowable?) {
                    dismissProgressDialog()
                    onSwipeRefreshComplete()
                    binding.rvBills.onLoadMoreComplete()
                    toast(responseThrowable?.message)
                    setSafePage()
                    showNetError()
                }

            })
    }

    /**
     * Rolls the page back by one without going below 1. For example, page 3 becomes 2, while page
     * 1 stays 1.
     */
    private fun setSafePage() {
        if (mCurrentPage > 1) {
            mCurrentPage--
        }
    }

    override fun initViews() {
        binding.rvBills.layoutManager =
            LinearLayoutManager(binding.rvBills.context, LinearLayoutManager.VERTICAL, false)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tx_filter_market -> {
                // With fewer than two markets the click does nothing and no dialog opens.
                if (mMarkets.size < 2) return
                // A "all markets" title is put at index 0, which shifts every market by one. So
                // dialog index i maps to mMarkets[i - 1]; for example, i = 2 selects mMarkets[1].
                val titles = mMarkets.map { it.name }.toMutableList()
                titles.add(0, getString(R.string.search_list_market))
                CommonMoreDialogFragment
                    .newInstance(titles.toTypedArray(),
                        if (mMarket.isNullOrEmpty()) {
                            getString(R.string.search_list_market)
                        } else {
                            mMarket
                        } ?: ""
                    )
                    .setOnItemClickListener { i, _ ->
                        mMarket = if (i == 0) {
                            null
                        } else {
                            mMarkets[i - 1].name
                        }
                        displayMarket()
                        showProgressDialog(false)
                        mCurrentPage = Constants.FIRST_PAGE
                        getBills()
                    }.show(childFragmentManager)
            }
            R.id.tx_filter_business -> {
                // Works like the market filter, except that the stored value is the business code
                // and the label shows the matching display name.
                if (mBusinesses.size < 2) return
                val titles = mBusinesses.map { it.name }.toMutableList()
                titles.add(0, getString(R.string.lever_trade_business))
                CommonMoreDialogFragment
                    .newInstance(titles.toTypedArray(),
                        if (mBusiness.isNullOrEmpty()) {
                            getString(R.string.lever_trade_business)
                        } else {
                            // Looks up the display name for the stored code; if no name matches,
                            // the title falls back to "".
                            mBusinesses.firstOrNull { it.business == mBusiness }?.name
                        } ?: ""
                    )
                    .setOnItemClickListener { i, _ ->
                        mBusiness = if (i == 0) {
                            null
                        } else {
                            mBusinesses[i - 1].business
                        }
                        binding.txFilterBusiness.text = if (mBusiness.isNullOrEmpty()) {
                            getString(R.string.lever_trade_business)
                        } else {
                            mBusinesses.firstOrNull { it.business == mBusiness }?.name
                        }
                        showProgressDialog(false)
                        mCurrentPage = Constants.FIRST_PAGE
                        getBills()
                    }.show(childFragmentManager)
            }
        }
    }

    /**
     * Retry reloads the filter lists and restarts from the first page, with a full-page progress
     * view.
     */
    override fun onRetryLoadData() {
        showProgress()
        mCurrentPage = Constants.FIRST_PAGE
        getPageData()
    }

    /**
     * Swipe refresh reloads only the bills from the first page; the filter lists stay as they are.
     */
    override fun onSwipeRefresh() {
        mCurrentPage = Constants.FIRST_PAGE
        getBills()
    }

    override fun initDatas() {
        binding.txFilterMarket.setOnClickListener(this)
        binding.txFilterBusiness.setOnClickListener(this)
        binding.rvBills.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Updates the top year-month label to match the first visible row as the list
                // scrolls.
                val layoutManager: RecyclerView.LayoutManager? = recyclerView.layoutManager
                if (layoutManager is LinearLayoutManager) {
                    val firstItemPosition = layoutManager.findFirstVisibleItemPosition()
                    Logger.d("onScrolled", "firstItemPosition= $firstItemPosition")
                    if (firstItemPosition >= 0) {
                        // Checks the bounds because the list can shrink on refresh while a scroll
                        // event is still pending.
                        if (firstItemPosition < mBillItems.size) {
                            val time = mBillItems[firstItemPosition].time
                            binding.txTopTime.text = TimeUtil.formatLong2Time(
                                time,
                                "yyyy-MM"
                            )
                        }
                    }
                }
            }
        })
    }

    /**
     * Creates fresh lists and a new adapter each time it runs. The load-more callback increments
     * the page before it calls getBills.
     */
    override fun requestData() {
        super.requestData()
        mMarkets = ArrayList()
        mBusinesses = ArrayList()
        mBillItems = ArrayList()
        mBillAdapter = BillAdapter()
        binding.rvBills.adapter = mBillAdapter
        binding.rvBills.setRecyclerViewListener {
            mCurrentPage++
            getBills()
        }
        displayMarket()
    }

    override fun requestNetDatas() {
        showProgress()
        getPageData()
    }

    /**
     * Has no list of its own; it reads the fragment's mBillItems, so any change there must be
     * followed by refresh.
     */
    inner class BillAdapter : RecyclerView.Adapter<BillAdapter.ViewHolder>() {
        private val mLayoutInflater: LayoutInflater = LayoutInflater.from(context)

        override fun getItemCount(): Int {
            return mBillItems.size
        }

        /**
         * Rebinds every row, which also recomputes the month headers that depend on neighbouring
         * rows.
         */
        @SuppressLint("NotifyDataSetChanged")
        fun refresh() {
            notifyDataSetChanged()
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val billItem = mBillItems[position]
            val itemTime = billItem.time

            //时间
            when {
                // The first row never shows a month header, because txTopTime already shows that
                // month.
                position == 0 -> {
                    holder.binding.llTimeContainer.visibility = View.GONE
                }

                // A header appears only when this row falls in a different month from the row
                // above it.
                TimeUtil.isSameMonth(itemTime, mBillItems[position - 1].time) -> {
                    holder.binding.llTimeContainer.visibility = View.GONE
                }

                else -> {
                    holder.binding.llTimeContainer.visibility = View.VISIBLE
                    holder.binding.txMonth.text = TimeUtil.formatLong2Time(
                        itemTime,
                        "yyyy-MM"
                    )
                }
            }

            //交易类型
            holder.binding.txLeverType.text = billItem.business_name
            //时间
            holder.binding.txTimeDetail.text = TimeUtil.formatLong2Time(
                itemTime,
                "MM-dd HH:mm:ss"
            )

            //数量
            val changeAmount = billItem.change
            // A positive change gets a "+" prefix, while zero and negative values are shown
            // unchanged. For example, "5" becomes "+5" and "-2" stays "-2".
            holder.binding.txAmount.text = if (BigDecimalUtil.compareWithZero(changeAmount) > 0) {
                "+$changeAmount"
            } else {
                changeAmount
            }

            //货币单位
            holder.binding.txAmountUnit.text = billItem.coin
            //币种
            holder.binding.txMarket.text = billItem.market

        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view =
                mLayoutInflater.inflate(R.layout.recycler_view_lever_bills, parent, false)
            // Binds the row layout inflated just above, so the ViewHolder can reach its views
            // through the generated binding.
            val binding = view.getBinding(RecyclerViewLeverBillsBinding::class.java)
            return ViewHolder(binding)
        }

        inner class ViewHolder(val binding: RecyclerViewLeverBillsBinding) :
            RecyclerView.ViewHolder(binding.root)
    }

    companion object {
        fun newInstance(): BillFragment {
            return BillFragment()
        }
    }
}
