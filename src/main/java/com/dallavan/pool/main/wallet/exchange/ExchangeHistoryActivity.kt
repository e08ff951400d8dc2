/*
 * Shows a paged list of exchange history records that can be filtered by coin and by business
 * type, using two dropdowns whose options come from the market list. The first load and
 * pull-to-refresh fetch one history page and the market list together, then rebuild the filter
 * options and the items. Load-more and filter changes fetch only history. The page number, the two
 * filters, mMarkets and mHistoryItems are shared state for all of these paths. mHistoryItems is
 * the list handed to the adapter, and every load changes it in place and then calls refresh().
 */
package com.dallavan.pool.main.wallet.exchange

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.dallavan.pool.R
import com.dallavan.pool.api.ApiService
import com.dallavan.pool.base.base.BaseNormalActivity
import com.dallavan.pool.base.http.ApiErrors
import com.dallavan.pool.base.http.RxHelper
import com.dallavan.pool.main.Constants
import com.dallavan.pool.utils.ClickUtils as ClickUtils2
import com.dallavan.pool.utils.DensityUtils as DensityUtils2
import com.dallavan.pool.utils.ToastUtil as ToastUtils
import com.dallavan.pool.main.wallet.withdraw.ListCheckCenterPopupWindow2
import com.dallavan.pool.modules.wallet.exchange.ExchangeHistoryAdapter
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.model.PageData
import com.dallavan.pool.modules.wallet.exchange.model.ExchangeHistoryItem
import com.dallavan.pool.model.exchange.ExchangeHistoryPageData
import com.dallavan.pool.model.exchange.ExchangeMarketItem
import com.dallavan.pool.widget.recyclerview.LinearItemDecoration
import com.dallavan.pool.widget.recyclerview.LoadMoreRecyclerView
import io.reactivex.Observable
import io.reactivex.functions.BiFunction

class ExchangeHistoryActivity : BaseNormalActivity() {
    private val rv_history by lazy { findViewById<LoadMoreRecyclerView>(R.id.rv_history) }
    /**
     * Markets from the last successful combined load, used to check whether a coin and a business
     * type form an existing pair when one filter changes.
     */
    private lateinit var mMarkets: MutableList<ExchangeMarketItem>
    private lateinit var mHistoryItems: MutableList<ExchangeHistoryItem>
    private lateinit var mHistoryAdapter: ExchangeHistoryAdapter
    /**
     * Null means no coin filter; it is passed as-is to getExchangeHistory and shown as the
     * all-coins label.
     */
    private var coinType: String? = null
    private var businessType: String? = null
    /**
     * Option arrays for the popups, with the "all" label at index 0 when markets exist. They stay
     * null until the first combined load succeeds, and onClick refuses to open a popup while they
     * are null or empty.
     */
    private var coinTypes: Array<String>? = null
    private var businessTypes: Array<String>? = null
    /**
     * Current page: raised before each load-more, reset to FIRST_PAGE on refresh or a filter
     * change, and lowered by decrementPage when a history load fails.
     */
    private var page = Constants.FIRST_PAGE
    private fun updateCoinTypeView() {
        val coinTypeTxt = findViewById<TextView>(R.id.tx_coin_type)
        coinTypeTxt.text =
            if (coinType.isNullOrEmpty()) getString(R.string.all_coins) else coinType
    }

    private fun updateBusinessTypeView() {
        val businessTypeTxt: TextView = findViewById(R.id.tx_business_type)
        businessTypeTxt.text = if (businessType.isNullOrEmpty()) getString(R.string.all_exchange)
        else
            businessType
    }

    /**
     * Loads only the history page for the current page and filters. On code 0, page 1 replaces the
     * list and later pages are appended. On a non-zero code or a failure, page is rolled back so
     * the next load-more asks for the same page again.
     */
    private fun loadHistory() {
        RxHelper.getService(ApiService::class.java)
            .getExchangeHistory(coinType, businessType, page, Constants.PAGE_LIMIT)
            .compose(RxHelper.bindLifecycle(this))
            .subscribe(object :
                RxHelper.ApiObserver<HttpResult<PageData<ExchangeHistoryItem>>>(this) {
                override fun onSuccess(t: HttpResult<PageData<ExchangeHistoryItem>>) {
                    hideLoading()
                    finishRefresh()
                    rv_history.loadMoreComplete()
                    if (t.code == 0) {
                        val pageData = t.data
                        // has_next decides whether the list will request another page when
                        // scrolled to the end.
                        rv_history.setHasMoreData(pageData.has_next)
                        val items = pageData.data as MutableList<ExchangeHistoryItem>
                        if (page == 1) {
                            mHistoryItems.clear()
                        }
                        mHistoryItems.addAll(items)
                        mHistoryAdapter.refresh()
                        // The empty view is shown only when the first page has no items; an empty
                        // later page keeps the existing content.
                        if (page == 1 && mHistoryItems.isEmpty()) {
                            showEmpty()
                        } else {
                            showContent()
                        }
                    } else {
                        ToastUtils.showToast(t.message)
                        // For example, if page 3 returns an error, page goes back to 2, and the
                        // next scroll raises it to 3 again.
                        decrementPage()
                    }
                }

                override fun onFailure(error: ApiErrors.ApiError?) {
                    hideLoading()
                    finishRefresh()
                    rv_history.loadMoreComplete()
                    decrementPage()
                    ToastUtils.showToast(error?.message)
                }
            })
    }

    /**
     * Requests the history page and the market list in parallel and handles them as one result. If
     * either response has a non-zero code, HistoryPageZipper throws, and both cases end in
     * onFailure, which shows the error view. Unlike loadHistory, this path does not roll the page
     * back.
     */
    private fun loadHistoryAndMarkets() {
        val service = RxHelper.getService(ApiService::class.java)
        Observable.zip(
            service.getExchangeHistory(coinType, businessType, page, Constants.PAGE_LIMIT),
            service.getExchangeMarkets(), HistoryPageZipper
        )
            .compose(RxHelper.bindLifecycle(this))
            .subscribe(object : RxHelper.ApiObserver<ExchangeHistoryPageData>(this) {
                override fun onSuccess(pageData: ExchangeHistoryPageData) {
                    finishRefresh()
                    rv_history.loadMoreComplete()

                    val marketItems = pageData.marketItems
                    val coinTypeList = ArrayList<String>()
                    val businessTypeList = ArrayList<String>()
                    // Collects distinct coins and business types in market order, then puts the
                    // "all" labels at index 0. For example, markets (BTC,USDT), (ETH,USDT),
                    // (BTC,CNY) give coins [all, BTC, ETH] and business types [all, USDT, CNY].
                    // With no markets, both arrays end up empty.
                    if (!marketItems.isNullOrEmpty()) {
                        marketItems.forEach {
                            val coinType = it.coin
                            if (!coinTypeList.contains(coinType)) {
                                coinTypeList.add(coinType)
                            }
                            val businessType = it.money
                            if (!businessTypeList.contains(businessType)) {
                                businessTypeList.add(businessType)
                            }
                        }
                        val all = getString(R.string.all_coins)
                        coinTypeList.add(0, all)
                        val allBusiness = getString(R.string.all_exchange)
                        businessTypeList.add(0, allBusiness)
                    }
                    mMarkets.clear()
                    // A null market list is stored as an empty list.
                    mMarkets.addAll((marketItems as MutableList<ExchangeMarketItem>?) ?: ArrayList())
                    coinTypes = coinTypeList.toTypedArray()
                    businessTypes = businessTypeList.toTypedArray()

                    val historyPageData = pageData.exchangeHistoryData
                    // Missing history data counts as no further pages and no items.
                    rv_history.setHasMoreData(historyPageData?.has_next ?: false)
                    val items = (historyPageData?.data as MutableList<ExchangeHistoryItem>?) ?: ArrayList()
                    if (page == 1) {
                        mHistoryItems.clear()
                    }
                    mHistoryItems.addAll(items)
                    mHistoryAdapter.refresh()
                    if (page == 1 && mHistoryItems.isEmpty()) {
                        showEmpty()
                    } else {
                        showContent()
                    }
                }

                override fun onFailure(error: ApiErrors.ApiError?) {
                    finishRefresh()
                    rv_history.loadMoreComplete()
                    showError()
                    ToastUtils.showToast(error?.message)
                }
            })
    }

    /**
     * Keeps page at 1 or higher; at page 1 nothing changes.
     */
    private fun decrementPage() {
        if (page > 1) {
            page -= 1
        }
    }

    /**
     * Opens the coin list with the current coin checked, or the all-coins label when no coin is
     * set. coinTypes!! relies on onClick having checked that the options exist.
     */
    private fun showCoinTypePopup(anchor: View) {
        val currCoin = if (coinType.isNullOrEmpty()) getString(R.string.all_coins) else coinType
        val window = ListCheckCenterPopupWindow2(this, coinTypes!!, currCoin ?: "", anchor, 0)
        window.setOnItemClickListener(object : ListCheckCenterPopupWindow2.OnItemClickListener {
            override fun onItemClick(pos: Int, content: CharSequence?, realContent: String?) {
                // Position 0 is the "all" entry and clears the filter.
                coinType = if (pos == 0) null else coinTypes!![pos]
                if (!coinType.isNullOrEmpty()) {
                    // Drop the business type if no market pairs it with the chosen coin
                    val match = mMarkets.any { coinType == it.coin && businessType == it.money }
                    // With the markets above, choosing ETH while the business type is CNY clears
                    // the business type, since only BTC pairs with CNY. A null business type never
                    // matches, so it stays null.
                    if (!match) {
                        businessType = null
                    }
                }
                updateCoinTypeView()
                updateBusinessTypeView()

                setLoading(false)
                // A filter change starts again from the first page, so loadHistory replaces the
                // list instead of appending to it.
                page = Constants.FIRST_PAGE
                loadHistory()
            }
        })
        // On dismiss, hides the mask and turns the arrow back down; showing the popup below shows
        // the mask and turns the arrow up.
        window.setOnDismissListener {
            findViewById<View>(R.id.mask_view).visibility = View.GONE
            findViewById<TextView>(R.id.tx_coin_type).setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                R.drawable.arrow_drop_down,
                0
            )
        }
        window.showDropDown(anchor)
        findViewById<View>(R.id.mask_view).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tx_coin_type).setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            R.drawable.arrow_drop_up,
            0
        )
    }

    /**
     * Mirror of showCoinTypePopup for business types. Here the coin filter is the one cleared when
     * no market pairs it with the chosen business type.
     */
    private fun showBusinessTypePopup(anchor: View) {
        val currBusinessType =
            if (businessType.isNullOrEmpty()) getString(R.string.all_exchange) else businessType
        val window =
            ListCheckCenterPopupWindow2(this, businessTypes!!, currBusinessType ?: "", anchor, 0)
        window.setOnItemClickListener(object : ListCheckCenterPopupWindow2.OnItemClickListener {
            override fun onItemClick(pos: Int, content: CharSequence?, realContent: String?) {
                // Position 0 is the "all" entry and clears the business type filter.
                businessType = if (pos == 0) null else businessTypes!![pos]
                if (!businessType.isNullOrEmpty()) {
                    // Drop the coin if no market pairs it with the chosen business type
                    val match = mMarkets.any { coinType == it.coin && businessType == it.money }
                    // A null coin never matches a market, so choosing a specific business type
                    // with no coin leaves the coin null.
                    if (!match) {
                        coinType = null
                    }
                }
                updateCoinTypeView()
                updateBusinessTypeView()

                setLoading(false)
                page = Constants.FIRST_PAGE
                loadHistory()
            }
        })
        window.setOnDismissListener {
            findViewById<View>(R.id.mask_view).visibility = View.GONE
            findViewById<TextView>(R.id.tx_business_type).setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                R.drawable.arrow_drop_down,
                0
            )
        }
        window.showDropDown(anchor)
        findViewById<View>(R.id.mask_view).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tx_business_type).setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            R.drawable.arrow_drop_up,
            0
        )
    }

    override fun initData() {
        showLoading()
        loadHistoryAndMarkets()
    }

    /**
     * Refresh reloads the markets as well, so the filter options are rebuilt together with page
     * one.
     */
    override fun onRefresh() {
        page = Constants.FIRST_PAGE
        loadHistoryAndMarkets()
    }

    override fun bindListeners() {
        super.bindListeners()
        val coinTypeContainer: View = findViewById(R.id.ll_coin_type_container)
        coinTypeContainer.setOnClickListener(this)
        val businessTypeContainer: View = findViewById(R.id.ll_business_type_container)
        businessTypeContainer.setOnClickListener(this)
    }

    /**
     * The lists and the adapter must be created before any load starts, because the load callbacks
     * use these lateinit fields.
     */
    override fun initViews() {
        super.initViews()
        updateCoinTypeView()
        updateBusinessTypeView()
        mMarkets = ArrayList()
        mHistoryItems = ArrayList()
        mHistoryAdapter = ExchangeHistoryAdapter(this, mHistoryItems)
        rv_history.setAdapter(mHistoryAdapter)
        rv_history.setRecyclerViewListener(object : LoadMoreRecyclerView.OnLoadMoreListener {
            override fun onLoadMore() {
                // Page is raised before the request; loadHistory lowers it again if the request
                // fails.
                page += 1
                loadHistory()
            }
        })
        showLoading()
        loadHistoryAndMarkets()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_exchange_history
    }

    override fun getTitleResId(): Int {
        return R.string.exchange_history_title
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.ll_coin_type_container -> {
                // Repeated fast taps are ignored, and the popup opens only once options have been
                // loaded.
                if (ClickUtils2.isFastClick(v)) {
                    return
                }
                if (coinTypes == null || coinTypes!!.isEmpty()) {
                    return
                }
                showCoinTypePopup(v)
            }
            R.id.ll_business_type_container -> {
                if (ClickUtils2.isFastClick(v)) {
                    return
                }
                if (businessTypes == null || businessTypes!!.isEmpty()) {
                    return
                }
                showBusinessTypePopup(v)
            }
        }
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rv_history.layoutManager = layoutManager
        rv_history.addItemDecoration(
            LinearItemDecoration(
                ContextCompat.getColor(this, R.color.color_f6f7fa),
                DensityUtils2.dp2px(5f)
            )
        )
        rv_history.setHasFixedSize(true)
    }

    /**
     * Combines the history and market responses into one ExchangeHistoryPageData. If either code
     * is non-zero, it throws an exception whose message joins both messages with " & ", which
     * RxJava delivers as an error on the zipped stream instead of a success.
     */
    private object HistoryPageZipper
        : BiFunction<HttpResult<PageData<ExchangeHistoryItem>>,
            HttpResult<List<ExchangeMarketItem>>, ExchangeHistoryPageData> {
        override fun apply(
            historyResult: HttpResult<PageData<ExchangeHistoryItem>>,
            marketsResult: HttpResult<List<ExchangeMarketItem>>
        ): ExchangeHistoryPageData {
            val historyCode = historyResult.code
            val marketsCode = marketsResult.code
            if (historyCode != 0 || marketsCode != 0) {
                throw RuntimeException("${historyResult.message} & ${marketsResult.message}")
            }

            return ExchangeHistoryPageData(historyResult.data, marketsResult.data)
        }
    }

    companion object {
        /**
         * Opens this screen from any Context with a plain explicit intent.
         */
        fun start(context: Context) {
            val intent = Intent(context, ExchangeHistoryActivity::class.java)
            context.startActivity(intent)
        }
    }
}
