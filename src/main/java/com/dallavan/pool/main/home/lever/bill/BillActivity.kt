/*
 * Shows a paged list of lever-account bill entries that can be filtered by market and by business
 * type. The first load and any retry use loadBillsAndMarkets, which zips three requests (markets,
 * businesses and the current bill page) into one BillPageData through BillPageZipper, so the
 * filter lists and the bills arrive together. Later pages, pull-to-refresh and filter changes go
 * through loadBills, which fetches only bills. Both paths share the page counter, the marketName
 * and businessName filters and the billItems list, which the inner BillAdapter reads directly.
 * Page 1 replaces the list, later pages append to it, and a failed request steps the page back.
 */
package com.dallavan.pool.main.home.lever.bill

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dallavan.pool.R
import com.dallavan.pool.api.ApiService
import com.dallavan.pool.base.base.BaseNormalActivity
import com.dallavan.pool.base.http.ExceptionHandler
import com.dallavan.pool.base.http.HttpClient
import com.dallavan.pool.main.Constants
import com.dallavan.pool.utils.DateUtils
import com.dallavan.pool.utils.DensityUtils
import com.dallavan.pool.utils.LogUtils
import com.dallavan.pool.utils.NumberUtils
import com.dallavan.pool.utils.ToastUtil as ToastUtils
import com.dallavan.pool.main.wallet.withdraw.ListCheckCenterPopupWindow2
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.model.PageData
import com.dallavan.pool.model.lever.LeverMarketItem
import com.dallavan.pool.model.lever.bill.BillItem
import com.dallavan.pool.model.lever.bill.BillPageData
import com.dallavan.pool.model.lever.bill.Business
import com.dallavan.pool.widget.recyclerview.LinearItemDecoration
import com.dallavan.pool.widget.recyclerview.LoadMoreRecyclerView
import com.dallavan.pool.widget.textview.TextViewWithCustomFont
import io.reactivex.Observable
import io.reactivex.functions.Function3

class BillActivity : BaseNormalActivity() {
    /**
     * Views are looked up lazily on first use, so none of them may be read before the activity's
     * content view holds this layout.
     */
    private val rv_bills by lazy { findViewById<LoadMoreRecyclerView>(R.id.rv_bills) }
    private val tx_filter_coin by lazy { findViewById<TextView>(R.id.tx_filter_coin) }
    private val tx_filter_business by lazy { findViewById<TextView>(R.id.tx_filter_business) }
    private val tx_top_time by lazy { findViewById<TextView>(R.id.tx_top_time) }
    private val ll_filter_container by lazy { findViewById<LinearLayout>(R.id.ll_filter_container) }
    private val mask_view by lazy { findViewById<View>(R.id.mask_view) }

    /**
     * Null means no filter on that field. Both values go straight into getBills, so a choice in
     * either popup applies to every later page, refresh and retry.
     */
    private var marketName: String? = null
    private var businessName: String? = null

    /**
     * Filled only by the zipped load. Each popup puts an "all" entry in front, so popup position p
     * maps to markets[p - 1] or businesses[p - 1].
     */
    private lateinit var markets: MutableList<LeverMarketItem>
    private lateinit var businesses: MutableList<Business>
    /**
     * Backing list that BillAdapter indexes directly. It is cleared only when a page-1 result
     * arrives, so after a filter change the old rows stay on screen until the reply comes.
     */
    private lateinit var billItems: MutableList<BillItem>
    private lateinit var billAdapter: BillAdapter

    /**
     * Number of the last requested page. Load-more increments it before the request and
     * rollbackPage undoes that on failure. The result handlers test page == 1, not FIRST_PAGE, to
     * choose between replacing and appending.
     */
    private var page = Constants.FIRST_PAGE

    // The filter popups open only once the markets and businesses have loaded.
    private var clickEnabled = false

    override fun getTitleRes(): Int = R.string.wallet_lever_account_fee_bill

    override fun getLayoutId(): Int = R.layout.activity_lever_bill

    override fun initRecyclerView() {
        super.initRecyclerView()
        // Vertical list with a 1 dp divider-coloured line drawn by the item decoration.
        val mgr = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rv_bills.layoutManager = mgr
        val decoration = LinearItemDecoration(
            ContextCompat.getColor(this, R.color.divider), DensityUtils.dp2px(1f), false, true
        )
        rv_bills.addItemDecoration(decoration)
    }

    override fun initViews() {
        super.initViews()

        markets = mutableListOf()
        businesses = mutableListOf()
        billItems = mutableListOf()
        billAdapter = BillAdapter()
        rv_bills.adapter = billAdapter
        // Load-more raises page first, so loadBills asks for the next page; if that fails,
        // rollbackPage returns the counter to the page already shown.
        rv_bills.setRecyclerViewListener(object : LoadMoreRecyclerView.LoadMoreListener {
            override fun onLoadMore() {
                page++
                loadBills()
            }

        })
        // The loading view stays up until the zipped request ends in content, the empty view or
        // the error view.
        showLoading()

        loadBillsAndMarkets()
    }

    override fun initListeners() {
        super.initListeners()
        tx_filter_coin.setOnClickListener(this)
        tx_filter_business.setOnClickListener(this)

        // Keeps the month label at the top in step with the first visible row, showing that row's
        // time as yyyy-MM on every scroll. The range check skips -1, which
        // findFirstVisibleItemPosition returns when nothing is visible, and any position past the
        // end of billItems.
        rv_bills.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager
                if (layoutManager is LinearLayoutManager) {
                    val firstItemPosition = layoutManager.findFirstVisibleItemPosition()
                    LogUtils.d("onScrolled", "firstItemPosition= $firstItemPosition")
                    if (firstItemPosition in 0 until billItems.size) {
                        val time = billItems[firstItemPosition].time
                        tx_top_time.text = DateUtils.format(time, "yyyy-MM")
                    }
                }
            }
        })
    }

    // Pull-to-refresh reloads only the bill list from page 1 and keeps the current filters and
    // filter lists.
    override fun onRefresh() {
        page = Constants.FIRST_PAGE
        loadBills()
    }

    // Retry after a failed load resets to page 1 and reloads the filter lists together with the
    // bills.
    override fun onRetryLoadData() {
        showLoading()
        page = Constants.FIRST_PAGE
        loadBillsAndMarkets()
    }

    /**
     * Sends the three requests with the current filters and page. zip emits only once all three
     * have answered, and BillPageZipper throws when any code is non-zero, so one bad reply sends
     * the whole result to onFailure. For example, if markets succeed but businesses return code 1,
     * nothing is shown and the error view appears.
     */
    private fun loadBillsAndMarkets() {
        val service = HttpClient.create(ApiService::class.java)
        Observable.zip(
            service.getLeverMarkets(), service.getBillBusinesses(), service.getBills(marketName, businessName, page, Constants.PAGE_LIMIT_10), BillPageZipper()
        ).compose(HttpClient.applySchedulers(this))
            .subscribe(object : HttpClient.HttpObserver<BillPageData>(this) {
                override fun onSuccess(t: BillPageData) {
                    dismissProgressDialog()
                    finishRefresh()
                    rv_bills.loadMoreComplete()

                    // Both filter lists are replaced rather than appended, so a retry does not
                    // duplicate entries. Setting clickEnabled here is what opens the filters.
                    markets.clear()
                    markets.addAll(t.markets)
                    clickEnabled = true

                    businesses.clear()
                    businesses.addAll(t.businesses)

                    val pageData = t.pageData
                    // On page 1 the old rows are dropped before the new ones are added; later
                    // pages are appended after the existing rows. has_next decides whether
                    // load-more stays active.
                    if (page == 1) {
                        billItems.clear()
                    }
                    rv_bills.setHasMoreData(pageData.has_next)
                    billItems.addAll(pageData.data.orEmpty())
                    // The top label is set directly here because the scroll listener only runs
                    // when the list scrolls.
                    if (page == 1 && billItems.isNotEmpty()) {
                        updateBillTopTime(billItems[0].time)
                    }
                    billAdapter.refreshData()
                    // Only an empty first page shows the empty view; an empty later page keeps the
                    // rows already loaded.
                    if (page == 1 && billItems.isEmpty()) {
                        this@BillActivity.showEmpty(getString(R.string.empty), 0)
                    } else {
                        showContent()
                    }
                }

                // Unlike loadBills, this failure shows the error view whatever the page is.
                // onRetryLoadData then repeats the zipped load from page 1.
                override fun onFailure(e: ExceptionHandler.ApiException?) {
                    dismissProgressDialog()
                    finishRefresh()
                    rv_bills.loadMoreComplete()
                    ToastUtils.show(e?.message)
                    rollbackPage()

                    showError()
                }

            })
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        if (!clickEnabled) {
            return
        }
        when (v?.id) {
            R.id.tx_filter_coin -> {
                // With fewer than two markets the popup does not open. For example, a single
                // market would give only "all coins" plus that one market.
                if (markets.size < 2) {
                    return
                }
                // Names keep market order, with "all coins" inserted at index 0. Popup index 0
                // therefore means no filter and index n means markets[n - 1]. A null name shows as
                // an empty row.
                val marketNames = markets.mapTo(mutableListOf()) {
                    it.name.orEmpty()
                }
                marketNames.add(0, getString(R.string.all_coins))
                // The entry the popup marks as current: the "all coins" label when no market is
                // chosen, otherwise the stored market name, which matches that market's row text.
                val currentMarketName = if (marketName.isNullOrEmpty()) {
                    getString(R.string.all_coins)
                } else {
                    marketName
                } ?: ""

                val popupWindow = ListCheckCenterPopupWindow2(
                    this,
                    marketNames.toTypedArray(),
                    currentMarketName,
                    ll_filter_container,
                    DensityUtils.dp2px(315f)
                )
                popupWindow.setOnItemClickListener(object : ListCheckCenterPopupWindow2.OnItemClickListener {
                    override fun onItemClick(position: Int, text: CharSequence?, realContent: String?) {
                        //这里的realContent没用
                        marketName = if (position == 0) null else markets[position - 1].name
                        tx_filter_coin.text = if (marketName.isNullOrEmpty()) {
                            getString(R.string.all_coins)
                        } else {
                            markets.firstOrNull { it.name == marketName }?.name
                        }
                        // A filter change restarts at page 1 so loadBills replaces the list.
                        // Either of loadBills' handlers dismisses this progress dialog.
                        showProgressDialog(false)

                        page = Constants.FIRST_PAGE
                        loadBills()
                    }
                })
                // Undoes what the lines after showDropDown set while the popup is open: it hides
                // the mask and turns the arrow back down.
                popupWindow.setOnDismissListener(object : PopupWindow.OnDismissListener {
                    override fun onDismiss() {
                        mask_view.visibility = View.GONE
                        tx_filter_coin.setCompoundDrawablesWithIntrinsicBounds(
                            0, 0, R.drawable.ic_grey_down_arrow, 0
                        )
                    }
                })
                popupWindow.showDropDown(ll_filter_container)

                //弹出之后，上下翻转
                tx_filter_coin.setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, R.drawable.ic_blue_up_arrow, 0
                )
                mask_view.visibility = View.VISIBLE
            }
            R.id.tx_filter_business -> {
                if (businesses.size < 2) {
                    return
                }
                val businessesNames = businesses.mapTo(mutableListOf()) {
                    it.name.orEmpty()
                }
                businessesNames.add(0, getString(R.string.all_types))
                // Businesses are keyed by their business code but shown by name, so the current
                // choice is found by code and its display name is passed to the popup. If no entry
                // has that code, an empty string is passed.
                val currentBiz = if (businessName.isNullOrEmpty()) {
                    getString(R.string.all_types)
                } else {
                    businesses.firstOrNull { it.business == businessName }?.name ?: ""
                }
                val popupWindow = ListCheckCenterPopupWindow2(
                    this,
                    businessesNames.toTypedArray(),
                    currentBiz,
                    ll_filter_container,
                    DensityUtils.dp2px(315f)
                )
                popupWindow.setOnItemClickListener(object : ListCheckCenterPopupWindow2.OnItemClickListener {
                    override fun onItemClick(position: Int, text: CharSequence?, realContent: String?) {
                        // Position 0 clears the filter; position n stores the code businesses[n -
                        // 1].business, which getBills receives, while the label shows that entry's
                        // name.
                        businessName = if (position == 0) null else businesses[position - 1].business
                        tx_filter_business.text = if (businessName.isNullOrEmpty()) {
                            getString(R.string.all_types)
                        } else {
                            businesses.firstOrNull { it.business == businessName }?.name
                        }
                        showProgressDialog(false)
                        page = Constants.FIRST_PAGE
                        loadBills()
                    }
                })
                popupWindow.setOnDismissListener(object : PopupWindow.OnDismissListener {
                    override fun onDismiss() {
                        mask_view.visibility = View.GONE
                        tx_filter_business.setCompoundDrawablesWithIntrinsicBounds(
                            0, 0, R.drawable.ic_grey_down_arrow, 0
                        )
                    }
                })
                popupWindow.showDropDown(ll_filter_container)

                //弹出之后，上下翻转
                tx_filter_business.setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, R.drawable.ic_blue_up_arrow, 0
                )
                mask_view.visibility = View.VISIBLE
            }
        } //end of when
    }

    inner class BillAdapter : RecyclerView.Adapter<BillAdapter.ViewHolder>() {

        /**
         * Binds rows straight from the activity's billItems; refreshData redraws the whole list
         * after every page change.
         */
        private val inflater = LayoutInflater.from(this@BillActivity)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = inflater.inflate(R.layout.item_bill_detail, parent, false)
            return ViewHolder(view)
        }

        override fun getItemCount(): Int = billItems.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val billItem = billItems[position]
            val time = billItem.time
            val monthDateTx = holder.itemView.findViewById<TextView>(R.id.tx_time)
            var monthDateVisible = View.GONE
            // A row shows a month header only when its month differs from the row above; row 0 and
            // same-month rows hide it. For example, with rows from months M, M and M-1, only the
            // third row shows its header.
            if (position == 0 || DateUtils.isSameMonth(time, billItems[position - 1].time)) {
                monthDateTx.text = ""
            } else {
                monthDateVisible = View.VISIBLE
                monthDateTx.text = DateUtils.format(time, "yyyy-MM")
            }
            monthDateTx.visibility = monthDateVisible

            val levelTypeTx = holder.itemView.findViewById<TextView>(R.id.tx_lever_type)
            levelTypeTx.text = billItem.business_name

            val detailTimeTx = holder.itemView.findViewById<TextView>(R.id.tx_time_detail)
            detailTimeTx.text = DateUtils.format(time, "MM-dd HH:mm:ss")

            val change = billItem.change
            val amountTx = holder.itemView.findViewById<TextViewWithCustomFont>(R.id.tx_amount)
            var changeStr = change
            // Only a value that NumberUtils.signum rates positive gets a leading "+"; other values
            // are shown as they stand.
            if (NumberUtils.signum(change) > 0) {
                changeStr = "+$changeStr"
            }
            amountTx.text = changeStr

            val amountUnitTx = holder.itemView.findViewById<TextView>(R.id.tx_amount_unit)
            amountUnitTx.text = billItem.coin

            val marketName = holder.itemView.findViewById<TextView>(R.id.tx_market)
            marketName.text = billItem.market
        }

        fun refreshData() {
            notifyDataSetChanged()
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    }

    /**
     * Turns the three zipped replies into one BillPageData. It builds the result only when all
     * three codes are 0. Otherwise it throws with all three messages joined by commas, including
     * those of the replies that succeeded.
     */
    class BillPageZipper :
        Function3<HttpResult<List<LeverMarketItem>>, HttpResult<List<Business>>, HttpResult<PageData<BillItem>>, BillPageData> {
        override fun apply(
            t1: HttpResult<List<LeverMarketItem>>,
            t2: HttpResult<List<Business>>,
            t3: HttpResult<PageData<BillItem>>
        ): BillPageData {
            if (t1.code == 0 && t2.code == 0 && t3.code == 0) {
                return BillPageData().apply {
                    markets = t1.data as MutableList<LeverMarketItem>
                    businesses = t2.data as MutableList<Business>
                    pageData = t3.data
                }
            } else {
                throw Throwable("${t1.message},${t2.message},${t3.message}")
            }
        }
    }

    //加载市场数据
    private fun loadBills() {
        // Fetches only the bill page for the current page and filters; the market and business
        // lists are left as they are.
        val service = HttpClient.create(ApiService::class.java)
        service.getBills(marketName, businessName, page, Constants.PAGE_LIMIT_10).compose(HttpClient.applySchedulers(this))
            .subscribe(object : HttpClient.HttpObserver<HttpResult<PageData<BillItem>>>(this) {
                override fun onSuccess(t: HttpResult<PageData<BillItem>>) {
                    dismissProgressDialog()
                    finishRefresh()
                    rv_bills.loadMoreComplete()

                    // A non-zero code is handled like a transport failure. Only page 1 shows the
                    // error view; otherwise the loaded rows stay, and the page counter steps back
                    // either way.
                    if (t.code == 0) {
                        if (page == 1) {
                            billItems.clear()
                        }
                        val pageData = t.data
                        rv_bills.setHasMoreData(pageData.has_next)
                        billItems.addAll(pageData.data.orEmpty())
                        if (page == 1 && billItems.isNotEmpty()) {
                            updateBillTopTime(billItems[0].time)
                        }
                        billAdapter.refreshData()
                        if (page == 1 && billItems.isEmpty()) {
                            this@BillActivity.showEmpty(getString(R.string.empty), 0)
                        } else {
                            showContent()
                        }
                    } else {
                        if (page == 1) {
                            showError()
                        } else {
                            showContent()
                        }
                        rollbackPage()
                        ToastUtils.show(t.message)
                    }
                }

                override fun onFailure(e: ExceptionHandler.ApiException?) {
                    dismissProgressDialog()
                    finishRefresh()
                    rv_bills.loadMoreComplete()
                    // A failed load-more keeps the loaded bills; the page is stepped back after
                    // the check, so only a failed first page shows the error view.
                    if (page == 1) {
                        showError()
                    } else {
                        showContent()
                    }
                    rollbackPage()
                    ToastUtils.show(e?.message)
                }
            })
    }

    private fun updateBillTopTime(time: Long) {
        // Uses the same yyyy-MM format as the scroll listener and the row headers, so the top
        // label matches them.
        tx_top_time.text = DateUtils.format(time, "yyyy-MM")
    }

    private fun rollbackPage() {
        // Never goes below page 1. For example, a failed load of page 3 sets page back to 2, so
        // the next load-more asks for page 3 again; on page 1 nothing changes.
        if (page <= 1) {
            return
        }
        page--
    }

    companion object Launcher {
        /**
         * Starts the screen with no extras, so both filters begin empty and the first load covers
         * all markets and business types.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, BillActivity::class.java))
        }
    }
}
