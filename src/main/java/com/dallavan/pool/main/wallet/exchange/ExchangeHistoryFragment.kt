/*
 * Shows a paged list of exchange history records that the user can filter by coin and by money,
 * with both filter menus built from the market list. requestDatas creates the shared lists and
 * adapter and wires load-more. requestNetDatas, onRetryLoadData and onSwipeRefresh call
 * getPageData, which fetches the markets and one history page together. Filter picks and load-more
 * call getHistory, which fetches history only. All paths share mCurrentPage, mCoin, mMoney and
 * mHistoryItems, so requestDatas must create the lateinit lists before any response or scroll
 * event reads them.
 */
package com.dallavan.pool.main.wallet.exchange

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dallavan.pool.api.PoolApi
import com.dallavan.pool.base.tab.BaseTabViewBindingFragment
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.http.ApiException.ResponseThrowable
import com.dallavan.pool.base.http.HttpRequestManager
import com.dallavan.pool.base.http.HttpRequestManager.SimpleObserver
import com.dallavan.pool.databinding.FragmentExchangeHistoryBinding
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.model.PageData
import com.dallavan.pool.model.exchange.ExchangeHistoryItem
import com.dallavan.pool.model.exchange.ExchangeHistoryPageData
import com.dallavan.pool.model.exchange.ExchangeMarketItem
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.ResourceUtil
import com.dallavan.pool.utils.TimeUtil
import com.dallavan.pool.widget.dialog.CommonMoreDialogFragment
import com.dallavan.pool.widget.glidesvg.ImageUtils
import com.dallavan.pool.widget.recyclerview.LinearItemDecoration
import io.reactivex.Observable

class ExchangeHistoryFragment :
    BaseTabViewBindingFragment<FragmentExchangeHistoryBinding>(),
    View.OnClickListener {
    /**
     * Selected coin filter, sent unchanged to exchangeHistory; null means no coin filter, which is
     * what menu position 0 sets.
     */
    private var mCoin: String? = null
    /**
     * Distinct coins from the markets, with the placeholder label at index 0; null until
     * getPageData succeeds, so onClick refuses to open the coin menu before then.
     */
    private var mCoins: Array<String>? = null
    /**
     * One-based page number; load-more raises it before requesting, and setSafePage lowers it
     * again when that request fails.
     */
    private var mCurrentPage = 1
    private lateinit var mHistoryAdapter: ExchangeHistoryAdapter
    /**
     * The same list instance is handed to the adapter in requestDatas, so clearing or appending
     * here and then calling refresh is what updates the list on screen.
     */
    private lateinit var mHistoryItems: MutableList<ExchangeHistoryItem>
    /**
     * Coin/money pairs that exist as markets, used by both filter menus to drop a selection that
     * no market pairs with the new choice.
     */
    private lateinit var mMarkets: MutableList<ExchangeMarketItem>
    private var mMoney: String? = null
    private var mMoneys: Array<String>? = null
    /**
     * Shows the placeholder label when no coin is selected, and loads the icon for mCoin as is,
     * null included, with ic_empty_icon as the placeholder image.
     */
    private fun displayCurrentCoin() {
        binding.txCoin.text =
            if (TextUtils.isEmpty(mCoin)) getString(com.dallavan.pool.R.string.pool_exchange_coin) else mCoin
        // get coin icon
        ImageUtils.loadImageWithUrl(
            this,
            ResourceUtil.getCoinIconUrl(
                mCoin,
                16,
            ),
            binding.imageCoin,
            com.dallavan.pool.R.drawable.ic_empty_icon,
        )
    }

    private fun displayCurrentMoney() {
        binding.txBusinessType.text =
            if (TextUtils.isEmpty(mMoney)) {
                getString(
                    com.dallavan.pool.R.string.exchange_money,
                )
            } else {
                mMoney
            }
    }

    /**
     * Sets the month header from the first item only after a first-page load; later pages leave
     * the header to the scroll listener. An empty list leaves the header text unchanged.
     */
    private fun displayTime() {
        if (mCurrentPage == 1) {
            if (!this.mHistoryItems.isEmpty()) {
                val historyTime = mHistoryItems[0].time
                // Items in the current month show the localized "current month" label; any other
                // item shows its time formatted as yyyy-MM.
                binding.txMonth.text =
                    if (TimeUtil.isThisMonth(historyTime)) {
                        getString(
                            com.dallavan.pool.R.string.pool_calendar_current_month,
                        )
                    } else {
                        TimeUtil.formatLong2Time(
                            historyTime,
                            "yyyy-MM",
                        )
                    }
            }
        }
    }

    /**
     * Requests one page of 50 history items with the current coin and money filters, without
     * reloading the markets; used after a filter change and for load-more.
     */
    private fun getHistory() {
        val poolApi =
            HttpRequestManager.createApi(PoolApi::class.java)
        poolApi.exchangeHistory(mCoin, mMoney, mCurrentPage, 50).compose(
            HttpRequestManager.createDefaultTransformer(
                this,
            ),
        ).subscribe(
            object : SimpleObserver<HttpResult<PageData<ExchangeHistoryItem>>>(this) {
                override fun onError(responseThrowable: ResponseThrowable?) {
                    dismissProgressDialog()
                    onSwipeRefreshComplete()
                    binding.rvHistory.onLoadMoreComplete()
                    // Undoes the load-more increment so the next scroll asks for the same page
                    // again, e.g. a failed page 3 sets mCurrentPage back to 2, and the next
                    // load-more raises it to 3 again.
                    setSafePage()
                    toast(responseThrowable?.message)
                }

                override fun onSuccess(t: HttpResult<PageData<ExchangeHistoryItem>>) {
                    dismissProgressDialog()
                    onSwipeRefreshComplete()
                    binding.rvHistory.onLoadMoreComplete()
                    // Code 0 means success; any other code shows the server message and rolls the
                    // page back the same way as a network error.
                    if (t.code == 0) {
                        val dataBean = t.data
                        binding.rvHistory.setHasMoreData(dataBean.has_next)
                        val newItems = dataBean.data as MutableList<ExchangeHistoryItem>
                        // Page 1 replaces the list, for example after a filter change; any later
                        // page is appended after the items already loaded.
                        if (mCurrentPage == 1) {
                            mHistoryItems.clear()
                        }
                        mHistoryItems.addAll(newItems)
                        mHistoryAdapter.refresh()

                        // set tx empty state
                        if (mCurrentPage == 1) {
                            if (mHistoryItems.isEmpty()) {
                                showEmpty()
                            } else {
                                showContent()
                            }
                        } else {
                            showContent()
                        }

                        // display time
                        displayTime()
                    } else {
                        toast(t.message)
                        setSafePage()
                    }
                }
            },
        )
    }

    /**
     * Loads the markets and one history page in parallel and combines them into one result, so the
     * screen only fills when both requests reach their lambda with code 0.
     */
    private fun getPageData() {
        val poolApi =
            HttpRequestManager.createApi(PoolApi::class.java)
        // request the history and the markets together
        Observable.zip(
            poolApi.exchangeHistory(
                mCoin,
                mMoney,
                mCurrentPage,
                50,
            ),
            poolApi.exchangeMarkets(),
        ) { historyResult, marketsResult ->
            if (historyResult.code == 0 && marketsResult.code == 0) {
                return@zip ExchangeHistoryPageData(
                    historyResult.data,
                    marketsResult.data,
                )
            }
            // The exception fails the combined stream, so the observer's error path runs; its
            // message joins both server messages.
            throw RuntimeException("${historyResult.message} & ${marketsResult.message}")
        }
            .compose(HttpRequestManager.createDefaultTransformer(this))
            .subscribe(
                object : SimpleObserver<ExchangeHistoryPageData>(this) {
                    // This path shows the network-error view for retry instead of rolling back the
                    // page; unlike getHistory's handler, it does not dismiss a progress dialog.
                    override fun onError(responseThrowable: ResponseThrowable?) {
                        onSwipeRefreshComplete()
                        binding.rvHistory.onLoadMoreComplete()
                        showNetError()
                        toast(responseThrowable?.message)
                    }

                    override fun onSuccess(t: ExchangeHistoryPageData) {
                        onSwipeRefreshComplete()
                        binding.rvHistory.onLoadMoreComplete()
                        // init the market items
                        val marketsData = t.marketItems
                        // Collects distinct coins and monies in first-seen order, e.g. markets
                        // (BTC,USDT), (ETH,USDT), (BTC,ETH) give coins [label, BTC, ETH] and
                        // monies [label, USDT, ETH].
                        val coins = ArrayList<String>()
                        val monies = ArrayList<String>()
                        if (!marketsData.isNullOrEmpty()) {
                            for (marketItem in marketsData) {
                                val coin = marketItem.coin
                                if (!coins.contains(coin)) {
                                    coins.add(coin)
                                }
                                val money = marketItem.money
                                if (!monies.contains(money)) {
                                    monies.add(money)
                                }
                            }
                            // The placeholder entry at index 0 is added only when markets exist;
                            // with no markets both arrays stay empty, and onClick then never opens
                            // the menus.
                            coins.add(0, getString(com.dallavan.pool.R.string.pool_exchange_coin))
                            monies.add(0, getString(com.dallavan.pool.R.string.exchange_money))
                        }
                        mMarkets.clear()
                        // A null market list becomes an empty list, so the pair lookups in the
                        // filter menus run against no markets instead of failing.
                        mMarkets.addAll((marketsData as MutableList<ExchangeMarketItem>?) ?: ArrayList())
                        mCoins = coins.toTypedArray()
                        mMoneys = monies.toTypedArray()
                        // init the history items
                        val historyData = t.exchangeHistoryData
                        // Missing history data counts as having no next page, which stops further
                        // load-more calls.
                        binding.rvHistory.setHasMoreData(historyData?.has_next ?: false)
                        val newItems = (historyData?.data as MutableList<ExchangeHistoryItem>?) ?: ArrayList()
                        if (mCurrentPage == 1) {
                            mHistoryItems.clear()
                        }
                        mHistoryItems.addAll(
                            newItems,
                        )
                        mHistoryAdapter.refresh()

                        // set tx empty state
                        if (mCurrentPage == 1) {
                            if (mHistoryItems.isEmpty()) {
                                showEmpty()
                            } else {
                                showContent()
                            }
                        } else {
                            showContent()
                        }

                        // display time
                        displayTime()
                    }
                },
            )
    }

    /**
     * Keeps the page at 1 or above, so a failed first-page load leaves the page at 1.
     */
    private fun setSafePage() {
        if (mCurrentPage > 1) {
            mCurrentPage--
        }
    }

    /**
     * Opens the coin menu with the current coin, or the placeholder label, as the preset item.
     * Picking position 0 clears the coin filter. When the chosen coin has no market with the
     * selected money, the money filter is cleared, e.g. money ETH and coin ETH with no (ETH, ETH)
     * market resets money. When no money is selected, the lookup finds nothing and money just
     * stays null. The list then reloads from page 1 behind a progress dialog.
     */
    private fun showCoinTypeWindow(view: View?) {
        val defaultCoin =
            if (TextUtils.isEmpty(mCoin)) {
                getString(com.dallavan.pool.R.string.pool_exchange_coin)
            } else {
                mCoin
            }
        // mCoins is non-null here only because onClick checks it is not empty before calling this
        // method.
        val coinsDialog =
            CommonMoreDialogFragment.newInstance(
                mCoins!!,
                defaultCoin ?: "",
            ).setOnItemClickListener { position, item ->
                this.mCoin =
                    if (position == "0".toInt()) {
                        null
                    } else {
                        this.mCoins!![position.toInt()]
                    }
                if (null != this.mCoin && this.mCoin!!.isNotEmpty()) {
                    val market = this.mMarkets.firstOrNull { it.coin == this.mCoin && it.money == this.mMoney }
                    if (null == market) {
                        this.mMoney = null
                    }
                }
                displayCurrentCoin()
                displayCurrentMoney()
                showProgressDialog(false)
                mCurrentPage = 1
                getHistory()
            }
        coinsDialog.show(childFragmentManager)
    }

    /**
     * Mirror of the coin menu. Picking a money with no market for the selected coin clears the
     * coin filter, and the list then reloads from page 1 behind a progress dialog.
     */
    private fun showExchangeTypeWindow(view: View?) {
        val defaultMoney =
            if (TextUtils.isEmpty(mMoney)) {
                getString(com.dallavan.pool.R.string.exchange_money)
            } else {
                mMoney
            }
        val moneysDialog =
            CommonMoreDialogFragment.newInstance(
                mMoneys!!,
                defaultMoney ?: "",
            ).setOnItemClickListener { position, item ->
                this.mMoney =
                    if (position == "0".toInt()) {
                        null
                    } else {
                        this.mMoneys!![position.toInt()]
                    }

                if (null != this.mMoney && this.mMoney!!.isNotEmpty()) {
                    val market = this.mMarkets.firstOrNull { it.coin == this.mCoin && it.money == this.mMoney }
                    if (null == market) {
                        this.mCoin = null
                    }
                }
                displayCurrentCoin()
                displayCurrentMoney()
                showProgressDialog(false)
                mCurrentPage = 1
                getHistory()
            }
        moneysDialog.show(childFragmentManager)
    }

    /**
     * Sets up a vertical list with a 4dp item decoration in color_f7f9fa.
     */
    override fun initializeView() {
        super.initializeView()
        val layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        binding.rvHistory.layoutManager = layoutManager
        binding.rvHistory.addItemDecoration(
            LinearItemDecoration(
                ContextCompat.getColor(requireContext(), com.dallavan.pool.R.color.color_f7f9fa),
                4f.dp2px(),
                false,
                true,
            ),
        )
    }

    /**
     * Both filter views ignore fast repeated clicks and do nothing until getPageData has filled
     * the menu arrays.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            com.dallavan.pool.R.id.ll_coin_container -> {
                if (ClickUtils.isFastClick(v)) {
                    return
                }
                if (this.mCoins.isNullOrEmpty()) {
                    return
                }
                showCoinTypeWindow(v)
            }
            com.dallavan.pool.R.id.tx_business_type -> {
                if (ClickUtils.isFastClick(v)) {
                    return
                }
                if (mMoneys.isNullOrEmpty()) {
                    return
                }
                showExchangeTypeWindow(v)
            }
        }
    }

    /**
     * Retries the combined markets-and-history load with the current page and filters, showing the
     * full progress view first.
     */
    override fun onRetryLoadData() {
        showProgress()
        getPageData()
    }

    /**
     * Pull-to-refresh starts again from page 1 and reloads the markets too, so the filter menus
     * are rebuilt.
     */
    override fun onSwipeRefresh() {
        mCurrentPage = 1
        getPageData()
    }

    override fun registerListener() {
        super.registerListener()
        binding.llCoinContainer.setOnClickListener(this)
        binding.txBusinessType.setOnClickListener(this)
        // While scrolling, the month header follows the time of the first visible item; the index
        // check skips positions outside mHistoryItems, such as -1 when nothing is visible.
        binding.rvHistory.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrolled(
                    recyclerView: RecyclerView,
                    dx: Int,
                    dy: Int,
                ) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Any exception while updating the header is printed to the stack trace, and
                    // scrolling carries on.
                    try {
                        val layoutManager = recyclerView.layoutManager
                        if (layoutManager is LinearLayoutManager) {
                            val firstPosition =
                                layoutManager.findFirstVisibleItemPosition()
                            if (firstPosition >= 0 && firstPosition < mHistoryItems.size) {
                                val historyTime = mHistoryItems[firstPosition].time
                                binding.txMonth.text =
                                    if (TimeUtil.isThisMonth(historyTime)) {
                                        getString(
                                            com.dallavan.pool.R.string.pool_calendar_current_month,
                                        )
                                    } else {
                                        TimeUtil.formatLong2Time(
                                            historyTime,
                                            "yyyy-MM",
                                        )
                                    }
                            }
                        }
                    } catch (exception: Exception) {
                        exception.printStackTrace()
                    }
                }
            },
        )
    }

    /**
     * Shows the default filter labels, then creates the market and history lists and binds the
     * adapter to the same history list that responses later fill.
     */
    override fun requestDatas() {
        super.requestDatas()
        // display the default coin/exchange-type text
        displayCurrentCoin()
        displayCurrentMoney()

        // init the market items
        mMarkets = ArrayList()

        // set up layout adapter
        mHistoryItems = ArrayList()
        mHistoryAdapter = ExchangeHistoryAdapter(requireContext(), mHistoryItems)
        binding.rvHistory.adapter = mHistoryAdapter
        // Load-more moves to the next page before requesting it, and the failure paths in
        // getHistory undo that move.
        binding.rvHistory.setRecyclerViewListener {
            mCurrentPage++
            getHistory()
        }
    }

    /**
     * The first network load shows the full-page progress view, then fetches the markets and the
     * first history page together.
     */
    override fun requestNetDatas() {
        showProgress()
        getPageData()
    }

    companion object {
        private const val TAG = "ExchangeHistoryFragment"

        /**
         * Creates the fragment with an empty arguments bundle.
         */
        fun newInstance() = ExchangeHistoryFragment().apply { arguments = Bundle() }
    }
}
