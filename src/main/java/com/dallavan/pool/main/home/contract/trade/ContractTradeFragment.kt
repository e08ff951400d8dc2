/*
 * Shows the market screen for one trade pair: a title, a price and profit summary, a candlestick
 * chart, and two pages for depth and recent deals. A lazy load or swipe refresh fetches the trade
 * pair list. If no pair is set yet, the first one is picked, which starts market detail polling
 * every 15 seconds, loads a first K-line page, starts K-line polling, and passes the pair to both
 * child fragments. A new pair from updateTradePair or from the trade screen restarts that whole
 * chain. Period tabs, landscape settings and scrolling back for older candles restart only the
 * chart. Each stream keeps its Disposable in a field, so it is cancelled before it is replaced.
 */
package com.dallavan.pool.main.home.contract.trade

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.coinex.klinechart.KLineChartAdapter
import com.coinex.klinechart.KLineChartView
import com.coinex.klinechart.KLineEntity
import com.coinex.klinechart.KLineStyle
import com.coinex.klinechart.draw.MainIndicator
import com.coinex.klinechart.formatter.DateFormatter
import com.google.android.material.appbar.AppBarLayout
import com.dallavan.pool.R
import com.dallavan.pool.api.ApiService
import com.dallavan.pool.base.http.ApiException
import com.dallavan.pool.base.http.HttpClient
import com.dallavan.pool.base.hybrid.BaseHybridActivity
import com.dallavan.pool.base.base.BaseTabFragment
import com.dallavan.pool.base.tab.DynamicTabFragment2
import com.dallavan.pool.base.tab.model.TabBean
import com.dallavan.pool.main.home.contract.CloudMiningActivity
import com.dallavan.pool.main.home.contract.trade.kline.DepthFragment
import com.dallavan.pool.main.home.contract.trade.kline.KLineChartTabLayout
import com.dallavan.pool.main.home.contract.trade.kline.KLineLandscapeActivity
import com.dallavan.pool.main.home.contract.trade.kline.KLineSettingBean
import com.dallavan.pool.main.home.contract.trade.kline.KLineSettings
import com.dallavan.pool.main.home.contract.trade.kline.KLineStyleFactory
import com.dallavan.pool.main.home.contract.trade.kline.RecentlyDealsFragment
import com.dallavan.pool.main.home.contract.ContractUnits
import com.dallavan.pool.main.setting.coupon.CommonExplainDialog
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.model.cloudmining.kline.KLineDot
import com.dallavan.pool.model.cloudmining.trade.MarketDetail
import com.dallavan.pool.model.cloudmining.trade.TradePair
import com.dallavan.pool.utils.AppContext
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.util.Constants
import com.dallavan.pool.utils.DateUtils
import com.dallavan.pool.utils.DensityUtils
import com.dallavan.pool.utils.NumberUtils
import com.dallavan.pool.util.PreferenceUtils
import com.dallavan.pool.utils.ToastUtil as ToastUtils
import com.dallavan.pool.core.common.log.Logger
import com.dallavan.pool.widget.CenterImageSpan
import com.dallavan.pool.widget.textview.TextViewWithCustomFont
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.Collections
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlin.math.max

/**
 * Hosts the depth and deals pages through DynamicTabFragment2 and handles every click it registers
 * itself in one onClick.
 */
class ContractTradeFragment : DynamicTabFragment2(), View.OnClickListener {
    /**
     * The current pair. It stays null until the first pair list with code 0 arrives or
     * updateTradePair runs. Buy, sell, link and landscape taps do nothing while it is null.
     */
    private var tradePair: TradePair? = null
    /**
     * The newest single trade-pair request, replaced in TradePairListObserver.onSubscribe on every
     * tick.
     */
    private var pairListDisposable: Disposable? = null
    /**
     * Timer that issues one trade-pair request per tick. In POLLING_TYPE_NULL mode it is disposed
     * after the first result with code 0. In POLLING_TYPE_ALL mode it keeps running.
     */
    private var pairsPollDisposable: Disposable? = null
    private var marketDetailDisposable: Disposable? = null
    private var marketDetailPollDisposable: Disposable? = null
    /**
     * The last detail that came back with code 0. It is cleared on a pair change, so the link and
     * profit-dialog taps do nothing until the next poll fills it.
     */
    private var marketDetail: MarketDetail? = null
    /**
     * The request issued by the current K-line polling tick.
     */
    private var klineRefreshDisposable: Disposable? = null
    private var klineAdapter: KLineChartAdapter? = null
    private var klineTabIndex = 0
    /**
     * Candle length in seconds. All K-line times here are Unix seconds (currentTimeMillis / 1000)
     * and are shifted by this value.
     */
    private var klinePeriod = 0
    /**
     * Main indicator code read from settings: 0 is MA, 1 is BOLL, 2 is none.
     */
    private var indicatorType = 0
    private lateinit var klineSetting: KLineSettingBean
    private var klineTheme: KLineStyle? = null
    /**
     * The single K-line page request (a first page or an older page), cancelled before each new
     * one.
     */
    private var klineFetchDisposable: Disposable? = null
    /**
     * Timer that drives the incremental K-line refresh.
     */
    private var klinePollDisposable: Disposable? = null
    /**
     * Created in getTabFragments. The first pair-list result and updateTradePair both call into
     * these fragments, so those paths must not run before the tabs are built.
     */
    private lateinit var depthFragment: DepthFragment
    private lateinit var recentlyDealsFragment: RecentlyDealsFragment
    /**
     * Stays true until a market detail response with code 0 arrives. It decides whether a failure
     * shows the error page or only a toast.
     */
    private var firstLoad = true

    override val contentLayoutId: Int
        get() = R.layout.fragment_simple_tab_list

    override val emptyLayoutId: Int
        get() = R.layout.include_empty

    /**
     * Builds one tab per entry of the kline_tabs string array and keeps the list in mTabBeans as
     * well as returning it.
     */
    override fun getTabTitles(): MutableList<TabBean> {
        mTabBeans = ArrayList()
        val tabTitles = resources.getStringArray(R.array.kline_tabs)
        for (title in tabTitles) {
            mTabBeans?.add(TabBean(title))
        }
        return mTabBeans
    }

    /**
     * Depth comes first and deals second, matching initTabIndicator, which measures the depth
     * title for page 0 and the deals title for page 1. The pair bundled here may still be null;
     * both fragments also receive the pair later through updateTradePair.
     */
    override fun getTabFragments(tabBeans: MutableList<TabBean>): MutableList<BaseTabFragment> {
        mTabFragments = ArrayList()
        depthFragment = DepthFragment().apply {
            arguments = Bundle().apply {
                putSerializable("tradePair", tradePair)
            }
        }
        mTabFragments?.add(depthFragment)
        recentlyDealsFragment = RecentlyDealsFragment().apply {
            arguments = Bundle().apply {
                putSerializable("tradePair", tradePair)
            }
        }
        mTabFragments?.add(recentlyDealsFragment)
        return mTabFragments
    }

    /**
     * Shows the reminder dialog only while the contract_trade_showed flag in the contract_config
     * preferences is false. The flag is written right after the first show, so later visits skip
     * it.
     */
    override fun onVisible() {
        super.onVisible()
        val pf = AppContext.provideContext()
        val sp = PreferenceUtils.getInstance(pf, "contract_config").getSharedPreferences()
        val hasShowed = sp.getBoolean("contract_trade_showed", false)
        if (!hasShowed) {
            ContractTradeRemindDialog.newInstance().show(fragmentManager)
            PreferenceUtils.getInstance(pf, "contract_config").getEditor()
                .putBoolean("contract_trade_showed", true).apply()
        }
    }

    /**
     * The first load uses POLLING_TYPE_NULL, so the pair-list result sets up the whole screen and
     * a failure can show the error page.
     */
    override fun onLazyLoad() {
        showProgress()
        loadData(POLLING_TYPE_NULL)
    }

    /**
     * Settings are read before initKlineChart because the chart takes its main indicator from
     * indicatorType.
     */
    override fun initializeView() {
        super.initializeView()
        loadKlineSettings()
        initKlineChart()
    }

    override fun onSwipeRefresh() {
        loadData(POLLING_TYPE_NULL)
    }

    override fun registerListener() {
        super.registerListener()
        mRootView.findViewById<TextView>(R.id.tx_title).setOnClickListener(this)
        mRootView.findViewById<TextView>(R.id.tx_buy).setOnClickListener(this)
        mRootView.findViewById<TextView>(R.id.tx_sell).setOnClickListener(this)
        mRootView.findViewById<ImageView>(R.id.image_link).setOnClickListener(this)
        mRootView.findViewById<ImageView>(R.id.image_kline_landscape).setOnClickListener(this)
        mRootView.findViewById<TextView>(R.id.tx_per_day_profit_title).setOnClickListener(this)
        // Appends two spaces after the profit title and puts the 12dp remind icon over the last
        // space, leaving one space between text and icon. If the drawable cannot be loaded, the
        // title keeps its layout text.
        val builder = SpannableStringBuilder()
        val drawable = ContextCompat.getDrawable(AppContext.provideContext(), R.drawable.icon_mining_remind)
        if (drawable != null) {
            drawable.setBounds(0, 0, DensityUtils.dp2px(12F), DensityUtils.dp2px(12F))
            val span = CenterImageSpan(drawable, 1)
            builder.append(getString(R.string.cloud_mining_gold_profit))
            builder.append("  ")
            builder.setSpan(span, builder.length - 1, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            mRootView.findViewById<TextView>(R.id.tx_per_day_profit_title).text = builder
        }
        mRootView.findViewById<TextView>(R.id.tx_not_support_trade).setOnClickListener(this)
        // verticalOffset is 0 when the app bar is fully expanded and negative once it collapses.
        // Pull-to-refresh is therefore allowed only at the top, and collapsing also stops a
        // refresh in progress.
        mRootView.findViewById<AppBarLayout>(R.id.appbar_layout).addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            if (verticalOffset >= 0) {
                mSwipeRefreshLayout.isEnabled = true
            } else {
                mSwipeRefreshLayout.isRefreshing = false
                mSwipeRefreshLayout.isEnabled = false
            }
        })

        initTabIndicator()

        // A period tab click drops all candles and reloads from the newest page. K-line polling is
        // cancelled first, so no tick can add candles of the old period to the reset chart.
        mRootView.findViewById<KLineChartTabLayout>(R.id.kline_chart_tab_layout).setOnTabClickListener(object : KLineChartTabLayout.OnTabClickListener {
            override fun onTabSelected(tabIndex: Int, period: Int) {
                mRootView.findViewById<KLineChartView>(R.id.kline_chart_view).resetLoadMoreState()
                klineTabIndex = tabIndex
                klinePeriod = period
                mRootView.findViewById<KLineChartView>(R.id.kline_chart_view).resetChart()
                klinePollDisposable?.dispose()
                klineRefreshDisposable?.dispose()
                loadKline(false)
            }
        })
    }

    /**
     * Every target except the title and the profit title needs a pair. ClickUtils.isFastClick
     * drops repeated taps.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tx_title -> {
                if (ClickUtils.isFastClick(v)) return
                // Casts the host activity; outside CloudMiningActivity this cast throws.
                val homeActivity = activity as CloudMiningActivity
                homeActivity.showTradePairSelector()
            }
            R.id.tx_buy -> {
                tradePair ?: return
                if (ClickUtils.isFastClick(v)) return
                openTradeActivity(TradeType.Buy)
            }
            R.id.tx_sell -> {
                tradePair ?: return
                if (ClickUtils.isFastClick(v)) return
                openTradeActivity(TradeType.SELL)
            }
            R.id.image_link -> {
                tradePair ?: return
                if (ClickUtils.isFastClick(v)) return
                // The link needs a market detail with a non-empty detail_url, which arrives with
                // the first successful poll.
                val detailUrl = marketDetail?.detail_url
                if (detailUrl.isNullOrEmpty()) return
                BaseHybridActivity.start(context, detailUrl)
            }
            R.id.image_kline_landscape -> {
                tradePair ?: return
                if (ClickUtils.isFastClick(v)) return
                val intent = Intent(context, KLineLandscapeActivity::class.java)
                intent.putExtra("tradePair", tradePair)
                // The landscape chart receives the current pair. Its OK result, handled in
                // onActivityResult, triggers a reload of the settings and the chart.
                startActivityForResult(intent, REQUEST_CODE_KLINE_LANDSCAPE)
            }
            R.id.tx_per_day_profit_title -> {
                if (ClickUtils.isFastClick(v)) return
                val coinName = marketDetail?.coin
                if (coinName.isNullOrEmpty()) return
                // Uses the _sp explanation text for Constants.MAIN_COIN and LTC, and the general
                // text for any other coin.
                CommonExplainDialog.newInstance(getString(R.string.cloud_mining_gold_profit), if (Constants.MAIN_COIN != coinName && "LTC" != coinName) getString(R.string.contract_trade_per_day_profit_content) else getString(R.string.contract_trade_per_day_profit_content_sp))
                    .show(fragmentManager)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_CODE_KLINE_LANDSCAPE -> {
                // The landscape screen may have changed the period or indicator settings. So the
                // tabs are redrawn, the settings reread, the indicator reapplied, and the chart
                // reloaded from the newest page.
                if (resultCode != Activity.RESULT_OK) return
                data ?: return
                Logger.d(TAG, "onActivityResult  kline landscape")
                mRootView.findViewById<KLineChartTabLayout>(R.id.kline_chart_tab_layout).refreshTabs()
                loadKlineSettings()
                initKlineChart()
                mRootView.findViewById<KLineChartView>(R.id.kline_chart_view).resetLoadMoreState()
                klinePollDisposable?.dispose()
                klineRefreshDisposable?.dispose()
                loadKline(false)
            }
            REQUEST_CODE_TRADE -> {
                if (resultCode != Activity.RESULT_OK) return
                data ?: return
                Logger.d(TAG, "onActivityResult  trade")
                // A returned pair with the same id as the current one changes nothing; any other
                // id switches the whole screen.
                val tradePair = data.getSerializableExtra("tradePair") as TradePair
                val tradePairId = tradePair.id
                if (tradePairId == this.tradePair?.id) return
                updateTradePair(tradePair)
            }
        }
    }

    /**
     * Starts a 60-second timer whose first tick fires at once; every tick sends one trade-pair
     * request through TradePairPollConsumer. With POLLING_TYPE_NULL the observer stops the timer
     * after a code 0 result, so a failed load is retried on the next tick. With POLLING_TYPE_ALL
     * the timer runs until stopPolling or the next loadData.
     */
    private fun loadData(type: Int) {
        pairListDisposable?.dispose()
        pairsPollDisposable?.dispose()
        pairsPollDisposable = Observable.interval(0, PAIR_PRICE_REFRESH_DURATION.toLong(),
            TimeUnit.SECONDS)
            .compose(HttpClient.bindToLifecycle(this))
            .subscribe(TradePairPollConsumer(this, type), PollErrorConsumer)
    }

    /**
     * Handles one trade-pair response. The type decides whether the list sets up this screen or
     * feeds the pair picker in the host activity.
     */
    private inner class TradePairListObserver constructor(
        private val type: Int
    ) : HttpClient.HttpObserver<HttpResult<List<TradePair>>>(this@ContractTradeFragment) {
        override fun onSubscribe(d: Disposable) {
            pairListDisposable = d
        }

        /**
         * The swipe refresh is ended for every response, in picker mode too.
         */
        override fun _onNext(result: HttpResult<List<TradePair>>) {
            onSwipeRefreshComplete()
            if (result.code == 0) {
                val tradePairList = result.data
                // An empty list hides the refresh layout and shows the empty view. Otherwise a
                // pair already chosen is kept, the first one is taken only when none is set, and
                // market detail, the chart and both child fragments start for it.
                if (type == POLLING_TYPE_NULL) {
                    if (tradePairList.isNullOrEmpty()) {
                        showContent()
                        mRootView.findViewById<View>(R.id.include_empty).visibility = View.VISIBLE
                        mSwipeRefreshLayout.visibility = View.GONE
                    } else {
                        if (tradePair == null) tradePair = tradePairList[0]
                        updateTitle()
                        mRootView.findViewById<View>(R.id.include_empty).visibility = View.GONE
                        mSwipeRefreshLayout.visibility = View.VISIBLE
                        if (tradePair != null) {
                            depthFragment.updateTradePair(tradePair!!)
                            recentlyDealsFragment.updateTradePair(tradePair!!)
                        }
                        startMarketDetailPolling()
                        // Polling is cancelled before loadKline(false), which starts it again once
                        // the first page arrives.
                        klinePollDisposable?.dispose()
                        klineRefreshDisposable?.dispose()
                        loadKline(false)
                    }
                    // Ends the timer, so in this mode the pair list is applied once per loadData
                    // call.
                    pairListDisposable?.dispose()
                    pairsPollDisposable?.dispose()
                } else {
                    // Picker mode passes the full list and the current pair to the host activity
                    // on every tick.
                    val cloudMiningActivity = activity as CloudMiningActivity
                    cloudMiningActivity.showTradePairs(tradePairList, tradePair)
                }
            } else {
                // Only the initial load turns a server error into the error page; picker mode just
                // shows the message.
                if (type == POLLING_TYPE_NULL) {
                    showNetError()
                }
                ToastUtils.show(result.message)
            }
        }

        /**
         * A network failure shows the error page on the initial load, and calls
         * onTradePairsLoadFailed on the host in picker mode.
         */
        override fun _onError(responseThrowable: ApiException.ResponseThrowable) {
            onSwipeRefreshComplete()
            if (type == POLLING_TYPE_NULL) {
                showNetError()
            } else {
                val cloudMiningActivity = activity as CloudMiningActivity
                cloudMiningActivity.onTradePairsLoadFailed()
            }
            ToastUtils.show(responseThrowable.message)
        }

    }

    /**
     * Starts trade-pair polling in POLLING_TYPE_ALL mode, so the host's pair picker receives the
     * list every 60 seconds. Market detail polling is not touched here.
     */
    fun restartMarketDetailPolling() {
        loadData(POLLING_TYPE_ALL)
    }

    /**
     * Stops only trade-pair polling; market detail and K-line polling keep running.
     */
    fun stopPolling() {
        pairListDisposable?.dispose()
        pairsPollDisposable?.dispose()
    }

    /**
     * Runs on each timer tick and creates a fresh TradePairListObserver, whose onSubscribe makes
     * pairListDisposable point at the newest request.
     */
    private class TradePairPollConsumer(private val fragment: ContractTradeFragment, private val type: Int)
        : Consumer<Long> {
        @Throws(Exception::class)
        override fun accept(aLong: Long) {
            val service: ApiService = HttpClient.getService(
                ApiService::class.java)
            service.getTradePairs()
                .compose(HttpClient.bindToLifecycle(fragment))
                .subscribe(fragment.TradePairListObserver(type))
        }

    }

    /**
     * Shows name/money; a null pair prints null/null through the string template.
     */
    private fun updateTitle() {
        mRootView.findViewById<TextView>(R.id.tx_title).text = "${tradePair?.name}/${tradePair?.money}"
    }

    private fun openTradeActivity(tradeType: TradeType) {
        val intent = Intent(context, TradeActivity::class.java)
        intent.putExtra("tradeType", tradeType)
        intent.putExtra("tradePair", tradePair)
        // Both buy and sell return through REQUEST_CODE_TRADE, and a returned pair may switch this
        // screen.
        startActivityForResult(intent, REQUEST_CODE_TRADE)
    }

    /**
     * Only the exact status "on" hides the not-supported notice and shows the landscape button.
     * Null or any other value does the reverse.
     */
    private fun updateTradeSupport(status: String?) {
        mRootView.findViewById<TextView>(R.id.tx_not_support_trade).visibility = if ("on" == status) View.GONE else View.VISIBLE
        mRootView.findViewById<ImageView>(R.id.image_kline_landscape).visibility = if ("on" == status) View.VISIBLE else View.GONE
    }

    /**
     * A null detail leaves every view unchanged.
     */
    private fun bindMarketDetail(marketDetail: MarketDetail?) {
        marketDetail ?: return
        updateTradeSupport(marketDetail.status)
        val price = marketDetail.price
        val lastPrice = marketDetail.last_price
        mRootView.findViewById<TextViewWithCustomFont>(R.id.tx_newest_price).text = price
        val newestPriceView = mRootView.findViewById<TextViewWithCustomFont>(R.id.tx_newest_price)
        // The shown price is rounded to 2 decimals by NumberUtils.setScale. Its colour compares
        // price with last_price: higher gives greenII, lower gives red, equal gives black.
        newestPriceView.text = NumberUtils.setScale(marketDetail.price, 2)
        newestPriceView.setTextColor(
            when {
                NumberUtils.compare(price, lastPrice) > 0 -> ContextCompat.getColor(newestPriceView.context,
                    R.color.greenII)
                NumberUtils.compare(price, lastPrice) < 0 -> ContextCompat.getColor(newestPriceView.context,
                    R.color.red)
                else -> ContextCompat.getColor(newestPriceView.context, R.color.black)
            }
        )
        val hashUnit = marketDetail.hash_unit
        // Builds "$", then profit, then the per-day suffix filled with the formatted hash unit.
        mRootView.findViewById<TextViewWithCustomFont>(R.id.tx_per_day_profit).text = "$" + marketDetail.profit + getString(R.string.contract_mining_per_day_profit, ContractUnits.formatHashUnit(hashUnit))
        mRootView.findViewById<TextViewWithCustomFont>(R.id.tx_highest).text = marketDetail.h_price_high
        mRootView.findViewById<TextViewWithCustomFont>(R.id.tx_lowest).text = marketDetail.h_price_low
        mRootView.findViewById<TextViewWithCustomFont>(R.id.tx_volume).text = marketDetail.h_amount + " " + getString(R.string.contract_mining_volume_unit)
        // Uses the plural unit only when NumberUtils.compare puts remain_days above "1"; otherwise
        // the singular is used.
        val endUnit = if (NumberUtils.compare(marketDetail.remain_days, "1") > 0) {
            getString(R.string.days)
        } else {
            getString(R.string.day)
        }
        mRootView.findViewById<TextViewWithCustomFont>(R.id.tx_retain).text = "${marketDetail.remain_days} $endUnit"
    }

    /**
     * Synchronized on the fragment, so two callers cannot interleave the dispose and reassign of
     * the two market detail disposables. Polls every KLINE_REFRESH_DURATION (15) seconds starting
     * at once. Each tick reads tradePair at that moment, so the request always uses the current
     * pair.
     */
    @Synchronized
    private fun startMarketDetailPolling() {
        marketDetailDisposable?.dispose()
        marketDetailPollDisposable?.dispose()
        marketDetailPollDisposable = Observable.interval(0, KLINE_REFRESH_DURATION.toLong(),
            TimeUnit.SECONDS)
            .compose(HttpClient.bindToLifecycle(this)).subscribe(
                Consumer<Long> {
                    // Each tick subscribes a new observer whose onSubscribe replaces
                    // marketDetailDisposable, so only the newest request is tracked.
                    val service: ApiService = HttpClient.getService(ApiService::class.java)
                    service.getMarketDetail(tradePair?.id)
                        .compose(HttpClient.bindToLifecycle(this))
                        .subscribe(object : HttpClient.HttpObserver<HttpResult<MarketDetail>>(this@ContractTradeFragment) {
                            @Throws(Exception::class)
                            override fun _onNext(marketDetailHttpResult: HttpResult<MarketDetail>) {
                                // firstLoad is cleared only by a success. Failures keep showing
                                // the error page until one arrives; after that they only show a
                                // toast.
                                if (marketDetailHttpResult.code == 0) {
                                    if (firstLoad) {
                                        showContent()
                                        firstLoad = false
                                    }
                                    // Stored for the link and profit-dialog taps, which read it
                                    // later.
                                    this@ContractTradeFragment.marketDetail = marketDetailHttpResult.data
                                    bindMarketDetail(marketDetailHttpResult.data)
                                } else {
                                    if (firstLoad) {
                                        showNetError()
                                    }
                                    ToastUtils.show(marketDetailHttpResult.message)
                                }
                            }

                            override fun _onError(responseThrowable: ApiException.ResponseThrowable?) {
                                if (firstLoad) {
                                    showNetError()
                                }
                                ToastUtils.show(responseThrowable?.message)
                            }

                            override fun onSubscribe(d: Disposable) {
                                marketDetailDisposable = d
                            }
                        })
                },
                MarketDetailErrorConsumer
            )
    }

    /**
     * Handles errors on the polling timer stream; request failures go to the observer's _onError
     * instead.
     */
    private object MarketDetailErrorConsumer : Consumer<Throwable> {
        @Throws(Exception::class)
        override fun accept(throwable: Throwable?) {
            ToastUtils.show(throwable?.message)
        }
    }

    /**
     * The adapter, date formatter, 4x5 grid, 2-decimal scale and style are set only on the first
     * call. Later calls, such as after the landscape screen, only reapply the main indicator and
     * register the load-more listener again. An indicatorType outside 0 to 2 leaves the current
     * indicator in place.
     */
    private fun initKlineChart() {
        if (klineAdapter == null) {
            klineAdapter = KLineChartAdapter()
            mRootView.findViewById<KLineChartView>(R.id.kline_chart_view).setAdapter(klineAdapter)
            mRootView.findViewById<KLineChartView>(R.id.kline_chart_view).setDateTimeFormatter(DateFormatter())
            mRootView.findViewById<KLineChartView>(R.id.kline_chart_view).setGridRows(4)
            mRootView.findViewById<KLineChartView>(R.id.kline_chart_view).setGridColumns(5)
            mRootView.findViewById<KLineChartView>(R.id.kline_chart_view).setScaleDecimal(2)
            mRootView.findViewById<KLineChartView>(R.id.kline_chart_view).resetLoadMoreState()
            klineTheme = KLineStyleFactory.create(AppContext.provideContext())
            klineAdapter?.setStyle(klineTheme)
        }
        when (indicatorType) {
            0 -> mRootView.findViewById<KLineChartView>(R.id.kline_chart_view).changeMainIndicator(MainIndicator.MA)
            1 -> mRootView.findViewById<KLineChartView>(R.id.kline_chart_view).changeMainIndicator(MainIndicator.BOLL)
            2 -> mRootView.findViewById<KLineChartView>(R.id.kline_chart_view).changeMainIndicator(MainIndicator.NONE)
        }
        mRootView.findViewById<KLineChartView>(R.id.kline_chart_view).notifyChanged()
        mRootView.findViewById<KLineChartView>(R.id.kline_chart_view).setLoadMoreListener(object : KLineChartView.OnLoadMoreListener {
            // Requests the page before the oldest candle held, through loadKline(true), after
            // stopping K-line polling.
            override fun onLoadMore(view: KLineChartView?) {
                klinePollDisposable?.dispose()
                klineRefreshDisposable?.dispose()
                loadKline(true)
            }
        })
    }

    /**
     * Both bounds are Unix seconds. The max with startTime and endTime keeps each window from
     * starting before the given start or ending before the given end, even when the device clock
     * lags.
     */
    private fun startKlinePolling(delay: Long, startTime: Long, endTime: Long) {
        klinePollDisposable?.dispose()
        klineRefreshDisposable?.dispose()
        // Every 15 s tick requests from the newest loaded candle up to the current time.
        // The first tick fires after the given delay, when the next candle is due.
        klinePollDisposable = Observable.interval(delay, KLINE_REFRESH_DURATION.toLong(),
            TimeUnit.SECONDS)
            .compose(HttpClient.bindToLifecycle(this))
            .subscribe(
                Consumer<Long> {
                    val service: ApiService = HttpClient.getService(ApiService::class.java)
                    val now = System.currentTimeMillis() / 1000L
                    // The window starts at the newest candle held, so that candle comes back again
                    // and the filter below drops it. Example with period 60, newest held 1200 and
                    // now 1325: the request covers 1200 to 1325, and of the returned 1200, 1260
                    // and 1320 only 1260 and 1320 are appended.
                    val lastTime = if ((klineAdapter?.count ?: 0) > 0) (klineAdapter!!.getItem(klineAdapter!!.count - 1) as KLineEntity).time.toLong() else startTime
                    service.getKLineData(tradePair?.id, klinePeriod, max(startTime, lastTime), max(endTime, now))
                        .compose(HttpClient.bindToLifecycle(this))
                        .subscribe(object : HttpClient.HttpObserver<HttpResult<List<KLineDot>>>(this@ContractTradeFragment) {
                            @Throws(Exception::class)
                            override fun _onNext(data: HttpResult<List<KLineDot>>) {
                                if (data.code == 0) {
                                    val dataList = data.data
                                    if (dataList.isNullOrEmpty()) {
                                        return
                                    }
                                    klineAdapter ?: return
                                    // Reversed so the list runs oldest to newest, which is the
                                    // adapter order: its last item is treated as the newest
                                    // everywhere in this class.
                                    Collections.reverse(dataList)
                                    val klineList = KLineSettings.toKLineEntities(dataList, klinePeriod)

                                    // On a non-empty chart, only candles strictly newer than the
                                    // newest held are appended; equal times are dropped.
                                    if (klineAdapter!!.count > 0) {
                                        val kLineEntity = klineAdapter!!.getItem(klineAdapter!!.count - 1) as KLineEntity
                                        val lastTimeStamp = kLineEntity.time.toLong()
                                        val resultList: MutableList<KLineEntity> = ArrayList()
                                        if (klineList != null) {
                                            for (item in klineList) {
                                                if (item.time.toLong() > lastTimeStamp) {
                                                    resultList.add(item)
                                                }
                                            }
                                        }
                                        if (resultList.isEmpty()) {
                                            return
                                        }
                                        klineAdapter?.addFooterData(resultList)
                                        // At MAX_KLINE_COUNT (3000) candles, refreshEnd is called
                                        // instead of refreshComplete; every load path uses the
                                        // same threshold.
                                        if (klineAdapter!!.count < MAX_KLINE_COUNT) {
                                            mRootView.findViewById<KLineChartView>(R.id.kline_chart_view).refreshComplete()
                                        } else {
                                            mRootView.findViewById<KLineChartView>(R.id.kline_chart_view).refreshEnd()
                                        }
                                    } else {
                                        // On an empty chart, such as after an empty first page,
                                        // the result replaces the data and the view jumps to the
                                        // newest candle.
                                        klineAdapter?.resetData(klineList)
                                        mRootView.findViewById<KLineChartView>(R.id.kline_chart_view).setScrollToEndColumn(true)
                                        mRootView.findViewById<KLineChartView>(R.id.kline_chart_view).scrollToEnd()
                                        if (klineAdapter!!.count < MAX_KLINE_COUNT) {
                                            mRootView.findViewById<KLineChartView>(R.id.kline_chart_view).refreshComplete()
                                        } else {
                                            mRootView.findViewById<KLineChartView>(R.id.kline_chart_view).refreshEnd()
                                        }
                                    }
                                    // The empty-data text follows the adapter count after each
                                    // successful tick that returns candles.
                                    mRootView.findViewById<TextView>(R.id.tx_kline_empty_data).visibility = if (klineAdapter!!.count > 0) View.GONE else View.VISIBLE
                                }
                            }

                            // Request failures are ignored; the next tick retries from the same
                            // newest candle, since nothing was added.
                            override fun _onError(responseThrowable: ApiException.ResponseThrowable?) {}

                            override fun onSubscribe(d: Disposable) {
                                klineRefreshDisposable = d
                            }
                        })
                }, KLineErrorConsumer()
            )
    }

    /**
     * Fetches one page of KLINE_PAGE_SIZE (300) candle times. A first load ends at now; a
     * load-more ends one period before the oldest candle held, so the pages meet without overlap.
     * Example with period 60 and oldest held 100000: endTime is 99940 and startTime is 99940 - 60
     * * 299 = 82000.
     */
    private fun loadKline(loadMore: Boolean) {
        var endTime: Long
        if (loadMore) {
            if (klineAdapter == null || klineAdapter!!.count <= 0 || klineAdapter!!.getItem(0) == null) {
                endTime = 0
            } else {
                val first = klineAdapter!!.getItem(0) as KLineEntity
                endTime = first.time.toLong() - klinePeriod
            }
        } else {
            // Only a first load shows the loading view; both _onNext and _onError hide it.
            mRootView.findViewById<KLineChartView>(R.id.kline_chart_view).showLoading()
            endTime = System.currentTimeMillis() / 1000L
        }
        val startTime = endTime - klinePeriod * (KLINE_PAGE_SIZE - 1)
        // Cancels a page request still in flight, so its result cannot land on a chart that has
        // already moved on.
        klineFetchDisposable?.dispose()
        val service: ApiService = HttpClient.getService(ApiService::class.java)
        service.getKLineData(tradePair?.id, klinePeriod, startTime, endTime)
            .compose(HttpClient.bindToLifecycle(this))
            .subscribe(object : HttpClient.HttpObserver<HttpResult<List<KLineDot>>>(this@ContractTradeFragment) {
                @Throws(Exception::class)
                override fun _onNext(data: HttpResult<List<KLineDot>>) {
                    mRootView.findViewById<KLineChartView>(R.id.kline_chart_view).hideLoading()
                    if (data.code == 0) {
                        klineAdapter ?: return
                        val dataList = data.data
                        if (!loadMore) {
                            // With no candles yet, the chart is cleared, the empty text is shown,
                            // and polling starts at once over the last period, so the first candle
                            // shows up on the first tick that returns it.
                            if (dataList.isNullOrEmpty()) {
                                klineAdapter?.clearData()
                                mRootView.findViewById<TextView>(R.id.tx_kline_empty_data).visibility = View.VISIBLE
                                if (klineAdapter!!.count >= MAX_KLINE_COUNT) {
                                    mRootView.findViewById<KLineChartView>(R.id.kline_chart_view).refreshEnd()
                                } else {
                                    mRootView.findViewById<KLineChartView>(R.id.kline_chart_view).refreshComplete()
                                }
                                val currentTime = System.currentTimeMillis() / 1000L
                                Logger.d(TAG, "currentTime = ${DateUtils.formatTime(currentTime)}",
                                    "currentTime long = $currentTime")
                                Logger.d(TAG, "initialDelay = ${currentTime % klinePeriod}")
                                // Example with period 60 and now 5000: the polling window runs
                                // from 4940 to 5000, and the first tick fires immediately.
                                val startTimeRefresh = currentTime - klinePeriod
                                Logger.d(TAG, "endTimeRefresh = ${DateUtils.formatTime(currentTime)}")

                                startKlinePolling(0L, startTimeRefresh, currentTime)
                            } else {
                                mRootView.findViewById<TextView>(R.id.tx_kline_empty_data).visibility = View.GONE
                                Collections.reverse(dataList)
                                val resultKlineList = KLineSettings.toKLineEntities(dataList, klinePeriod)
                                klineAdapter?.resetData(resultKlineList)
                                // setScrollToEndColumn and scrollToEnd bring the newest candle
                                // into view after the data is replaced.
                                mRootView.findViewById<KLineChartView>(R.id.kline_chart_view).setScrollToEndColumn(true)
                                mRootView.findViewById<KLineChartView>(R.id.kline_chart_view).scrollToEnd()
                                if (klineAdapter!!.count >= MAX_KLINE_COUNT) {
                                    mRootView.findViewById<KLineChartView>(R.id.kline_chart_view).refreshEnd()
                                } else {
                                    mRootView.findViewById<KLineChartView>(R.id.kline_chart_view).refreshComplete()
                                }
                                // This endTime shadows the outer one and holds the newest candle
                                // time of this page.
                                val endTime = resultKlineList[resultKlineList.size - 1].time.toLong()
                                Logger.d(TAG, "startTime = $endTime")

                                val currentTime = System.currentTimeMillis() / 1000L
                                val startTimeRefresh = endTime
                                // If the newest candle is stamped after the device clock, the
                                // refresh window ends one period past that candle; otherwise it
                                // ends at now.
                                val endTimeRefresh = if (currentTime < endTime) {
                                    endTime + klinePeriod
                                } else {
                                    currentTime
                                }

                                // Waits until the next candle is due. Example with period 60 and
                                // newest candle 1000: now 1025 gives a delay of 35, and now 1070
                                // gives -10, clamped to 0 so the first tick fires at once.
                                var delay = klinePeriod - (currentTime - endTime)
                                if (delay <= 0L) {
                                    delay = 0
                                }

                                Logger.d(TAG, "initialDelay = $delay")
                                Logger.d(TAG, "endTimeRefresh = ${DateUtils.formatTime(endTimeRefresh)}")

                                startKlinePolling(delay, startTimeRefresh, endTimeRefresh)
                            }
                        } else {
                            // An empty older page ends load-more through refreshEnd and leaves the
                            // held candles as they are.
                            if (dataList.isNullOrEmpty()) {
                                mRootView.findViewById<KLineChartView>(R.id.kline_chart_view).refreshEnd()
                                return
                            }

                            // Older candles go in front through addHeaderData, after the same
                            // reversal to oldest first.
                            Collections.reverse(dataList)
                            val resultDataList = KLineSettings.toKLineEntities(dataList, klinePeriod)
                            klineAdapter?.addHeaderData(resultDataList)
                            if (klineAdapter!!.count >= MAX_KLINE_COUNT) {
                                mRootView.findViewById<KLineChartView>(R.id.kline_chart_view).refreshEnd()
                            } else {
                                mRootView.findViewById<KLineChartView>(R.id.kline_chart_view).refreshComplete()
                            }
                        }
                    } else {
                        ToastUtils.show(data.message)
                    }
                }

                // A failed page leaves the candles already shown untouched and only shows the
                // message.
                override fun _onError(responseThrowable: ApiException.ResponseThrowable?) {
                    mRootView.findViewById<KLineChartView>(R.id.kline_chart_view).hideLoading()
                    ToastUtils.show(responseThrowable?.message)
                }

                override fun onSubscribe(d: Disposable) {
                    klineFetchDisposable = d
                }
            })
    }

    /**
     * Places the indicator bar under the depth and deals titles, each centred in half the screen
     * width, and moves and resizes it as the ViewPager scrolls. Example on a 1080 px screen with
     * title widths 56 and 84: paddingStart = (540 - 56) / 2 = 242 and dX = 242 + 56 + 228 = 526.
     * On page 1 the bar starts at 768, which centres the 84 px title in the right half.
     */
    private fun initTabIndicator() {
        val tabTitle1 = getString(R.string.depth)
        val tabTitle2 = getString(R.string.deals)
        val mPaint = Paint().apply {
            textSize = DensityUtils.sp2px(AppContext.provideContext(), 14F)
        }
        val tabTitleWidth1 = mPaint.measureText(tabTitle1)
        val tabTitleWidth2 = mPaint.measureText(tabTitle2)
        val halfScreenWidth = DensityUtils.getScreenWidth() / 2

        val paddingStart = ((halfScreenWidth - tabTitleWidth1) / 2).toInt()

        // distance the indicator moves from the first tab title to the second
        val dX = (halfScreenWidth - tabTitleWidth1) / 2 + tabTitleWidth1 + (halfScreenWidth - tabTitleWidth2) / 2
        // The width difference between the two titles. During a scroll the bar grows or shrinks by
        // delta * positionOffset.
        val delta = abs(tabTitleWidth1 - tabTitleWidth2)
        mRootView.findViewById<ViewPager>(R.id.vp_with_tab).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                Logger.d(TAG,
                    "position=$position", "positionOffset=$positionOffset",
                    "positionOffsetPixels=$positionOffsetPixels"
                )
                val lp = mRootView.findViewById<View>(R.id.view_indicator).layoutParams as FrameLayout.LayoutParams
                when {
                    // When settled on a page, the bar takes that title's start and its exact
                    // measured width.
                    position == 0 && positionOffset == 0F -> {
                        lp.leftMargin = paddingStart
                        lp.width = tabTitleWidth1.toInt()
                    }
                    position == 1 && positionOffset == 0F -> {
                        lp.leftMargin = (paddingStart + dX).toInt()
                        lp.width = tabTitleWidth2.toInt()
                    }
                    else -> {
                        // Mid-scroll, the start moves linearly from paddingStart by dX *
                        // positionOffset. With the numbers above, halfway from page 0 (offset 0.5)
                        // gives 242 + 263 = 505, and the width grows from 56 by 28 * 0.5 to 70.
                        lp.leftMargin = (paddingStart + dX * positionOffset).toInt()
                        if (position == 1) {
                            lp.width = if (max(tabTitleWidth1, tabTitleWidth2) == tabTitleWidth1) {
                                (tabTitleWidth2 + delta * positionOffset).toInt()
                            } else {
                                (tabTitleWidth2 - delta * positionOffset).toInt()
                            }
                        }
                        if (position == 0) {
                            lp.width = if (max(tabTitleWidth1, tabTitleWidth2) == tabTitleWidth1) {
                                (tabTitleWidth1 - delta * positionOffset).toInt()
                            } else {
                                (tabTitleWidth1 + delta * positionOffset).toInt()
                            }
                        }
                    }
                }
                mRootView.findViewById<View>(R.id.view_indicator).layoutParams = lp
            }

            override fun onPageSelected(position: Int) {

            }
        })

        // Sets the initial start before any scroll callback; the width stays whatever the layout
        // gave the view.
        val lp = mRootView.findViewById<View>(R.id.view_indicator).layoutParams as FrameLayout.LayoutParams
        lp.leftMargin = paddingStart
        mRootView.findViewById<View>(R.id.view_indicator).layoutParams = lp
    }

    /**
     * Loads the period and main indicator from the stored K-line settings. They take effect only
     * after initKlineChart and a fresh loadKline, which both callers run next.
     */
    private fun loadKlineSettings() {
        klineSetting = KLineSettings.readKLineSetting(AppContext.provideContext())
        klineSetting.getTabPosition()
        klinePeriod = klineSetting.getPeriod()
        indicatorType = klineSetting.getMainIndicator()
        klineSetting.getSubIndicator()
    }

    /**
     * Shows a toast for errors on the K-line polling timer stream; request failures go to the
     * observer's _onError.
     */
    private inner class KLineErrorConsumer : Consumer<Throwable?> {
        @Throws(Exception::class)
        override fun accept(throwable: Throwable?) {
            ToastUtils.show(throwable?.message)
        }
    }

    /**
     * Error handler for the trade-pair timer; it only shows the message.
     */
    private object PollErrorConsumer : Consumer<Throwable> {
        @Throws(Exception::class)
        override fun accept(throwable: Throwable?) {
            ToastUtils.show(throwable?.message)
        }
    }

    /**
     * Switches the screen to another pair. The stored pair, trade-support views and title update
     * at once, and the old detail is cleared so link and profit taps wait for the next poll.
     * Market detail polling, the chart and both child fragments then restart for the new pair.
     * getTabFragments must already have run, since the child fragments are lateinit.
     */
    fun updateTradePair(tradePair: TradePair) {
        Logger.d(TAG, "onTradePairUpdate")
        this.tradePair = tradePair
        updateTradeSupport(tradePair.status)
        updateTitle()
        marketDetail = null
        startMarketDetailPolling()
        klinePollDisposable?.dispose()
        klineRefreshDisposable?.dispose()
        loadKline(false)
        depthFragment.updateTradePair(tradePair)
        recentlyDealsFragment.updateTradePair(tradePair)
    }

    companion object {
        /**
         * Modes passed through loadData to TradePairListObserver: NULL sets up this screen once,
         * and ALL feeds the host's pair picker on every tick.
         */
        private const val POLLING_TYPE_NULL = 0
        private const val POLLING_TYPE_ALL = 1
        /**
         * Seconds between market detail polls, and between K-line refresh ticks.
         */
        private const val KLINE_REFRESH_DURATION = 15
        /**
         * Seconds between trade-pair requests.
         */
        private const val PAIR_PRICE_REFRESH_DURATION = 60
        private const val REQUEST_CODE_KLINE_LANDSCAPE = 11001
        private const val REQUEST_CODE_TRADE = 11002
        /**
         * The candle count at which refreshEnd replaces refreshComplete.
         */
        private const val MAX_KLINE_COUNT = 3000
        /**
         * Candle times per page; a page spans period * 299 seconds because both ends are included.
         */
        private const val KLINE_PAGE_SIZE = 300
        private const val TAG = "ContractTradeFragment"
    }
}
