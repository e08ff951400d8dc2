/*
 * Shows a full-screen candlestick chart for one trade pair and keeps it current. The pair comes
 * from the launching intent, and the period and main indicator come from stored settings.
 * updateTitle triggers the first loadKLines call, which replaces the chart data and then hands the
 * newest candle time to startPolling. startPolling then fetches newer candles on a timer and
 * appends only the ones the adapter does not yet hold. Scrolling to the left edge calls
 * loadKLines(true), which prepends older candles. Three disposables track the timer, the in-flight
 * poll request and the in-flight load request, so that switching tabs or reloading can cancel
 * them.
 */
package com.dallavan.pool.main.home.contract.trade.kline

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.coinex.klinechart.KLineChartAdapter
import com.coinex.klinechart.KLineChartStyle
import com.coinex.klinechart.KLineChartView
import com.coinex.klinechart.KLineEntity
import com.dallavan.pool.R
import com.dallavan.pool.api.ApiService
import com.dallavan.pool.base.base.BaseActivity
import com.dallavan.pool.base.http.HttpClient
import com.dallavan.pool.base.http.ExceptionHandler.ApiException
import com.dallavan.pool.utils.AppModule
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.ToastUtil as ToastUtils
import com.dallavan.pool.core.common.log.Logger
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.model.cloudmining.kline.KLineDot
import com.dallavan.pool.model.cloudmining.trade.TradePair
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

class KLineLandscapeActivity : BaseActivity() {
    /**
     * Set in onParseIntent from the "tradePair" extra. It must be set before updateTitle or the
     * polling code reads it, because reading an unset lateinit property throws.
     */
    private lateinit var tradePair: TradePair // 交易对

    /**
     * The interval subscription created by startPolling. Disposing it stops all further poll
     * ticks.
     */
    private var pollDisposable: Disposable? = null
    /**
     * The HTTP request of the latest poll tick. Each tick overwrites it, so only the newest
     * request can be cancelled.
     */
    private var loadDisposable: Disposable? = null
    /**
     * The HTTP request of loadKLines. It is disposed before each new call, so an initial load and
     * a load-more never run together.
     */
    private var requestDisposable: Disposable? = null

    /**
     * Candle length in seconds, since it is added to and subtracted from times that are
     * currentTimeMillis divided by 0x3e8. It comes from settings and is replaced by the tab period
     * on tab selection.
     */
    private var period: Int = 0x0
    /**
     * Chooses the main indicator in initChart. 0 selects MA, 1 selects BOLL and 2 selects NONE.
     */
    private var indicatorType: Int = 0x0
    private var tabIndex: Int = 0x0
    private var adapter: KLineChartAdapter? = null
    private lateinit var settingBean: KLineSettingBean
    private lateinit var chartStyle: KLineChartStyle

    override fun initListeners() {
        super.initListeners()
        findViewById<TextView>(R.id.tx_title).setOnClickListener {
            // Fast repeated taps are ignored so that setResult and finish run only once.
            if (ClickUtils.isFastClick(it)) return@setOnClickListener
            val intent = Intent()
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        findViewById<KLineChartTabLayout>(R.id.kline_chart_tab_layout)
            .setOnTabClickListener(object : KLineChartTabLayout.OnTabClickListener {
                override fun onTabSelected(index: Int, period: Int) {
                    // Before switching period, the timer and any poll request are cancelled.
                    // Otherwise a tick still running for the old period could append candles of
                    // the wrong length after the chart is cleared.
                    findViewById<KLineChartView>(R.id.kline_chart_view).resetState()
                    pollDisposable?.dispose()
                    loadDisposable?.dispose()
                    tabIndex = index
                    this@KLineLandscapeActivity.period = period
                    findViewById<KLineChartView>(R.id.kline_chart_view).clearChart()
                    // loadKLines(false) disposes the previous load request itself and starts
                    // polling again once the load succeeds.
                    loadKLines(false)
                }
            })
    }

    override fun updateTitle() {
        super.updateTitle()
        findViewById<TextView>(R.id.tx_title).text =
            tradePair.name.toString() + "/" + tradePair.money
        // The first data load starts here, after the title is set, and not in onViewCreated.
        loadKLines(false)
    }

    override fun onParseIntent(intent: Intent) {
        tradePair = intent.getSerializableExtra("tradePair") as TradePair
        loadSettings()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_kline_landscape
    }

    override fun onViewCreated() {
        super.onViewCreated()
        initChart()
    }

    override fun onPostInit() {
    }

    override fun isFullScreen(): Boolean {
        return true
    }

    /**
     * 初始化图表
     */
    private fun initChart() {
        // The adapter, formatter, grid and style are set up only once. The indicator and load-more
        // listener below are applied on every call.
        if (adapter == null) {
            adapter = KLineChartAdapter()
            findViewById<KLineChartView>(R.id.kline_chart_view).adapter = adapter
            findViewById<KLineChartView>(R.id.kline_chart_view).dateTimeFormatter =
                com.coinex.klinechart.formatter.DateTimeFormatter()
            findViewById<KLineChartView>(R.id.kline_chart_view).gridRows = 4
            findViewById<KLineChartView>(R.id.kline_chart_view).gridColumns = 5
            findViewById<KLineChartView>(R.id.kline_chart_view).scaleDecimal = 2
            findViewById<KLineChartView>(R.id.kline_chart_view).resetState()
            chartStyle = KLineChartStyle.fromContext(AppModule.provideContext())
            adapter?.setStyle(chartStyle)
        }
        // Any indicatorType other than 0, 1 or 2 leaves the chart's current main indicator
        // unchanged.
        if (indicatorType == 0) {
            findViewById<KLineChartView>(R.id.kline_chart_view).setMainIndicator(com.coinex.klinechart.indicator.MainIndicator.MA)
        } else if (indicatorType == 1) {
            findViewById<KLineChartView>(R.id.kline_chart_view).setMainIndicator(com.coinex.klinechart.indicator.MainIndicator.BOLL)
        } else if (indicatorType == 2) {
            findViewById<KLineChartView>(R.id.kline_chart_view).setMainIndicator(com.coinex.klinechart.indicator.MainIndicator.NONE)
        }

        findViewById<KLineChartView>(R.id.kline_chart_view).invalidateIndicator()
        findViewById<KLineChartView>(R.id.kline_chart_view).setLoadMoreListener(object :
            KLineChartView.OnLoadMoreListener {
            override fun onLoadMore(view: KLineChartView) {
                // Scrolling to the oldest candle asks for an older page, which is prepended by
                // loadKLines.
                loadKLines(true)
            }
        })
    }

    /**
     * 加载设置
     */
    private fun loadSettings() {
        val ctx = AppModule.provideContext()
        // The settings are read, loaded, copied into period and indicatorType, and then saved
        // back.
        settingBean = KLineUtil.readKLineSetting(ctx)
        settingBean.load()
        period = settingBean.period
        indicatorType = settingBean.indicatorType
        settingBean.save()
    }

    /**
     * 开始轮询
     * The first request is sent after [delay], when the next candle is due.
     */
    private fun startPolling(delay: Long, startTime: Long, endTime: Long) {
        // Any earlier timer and its pending request are cancelled, so only one polling loop runs
        // at a time.
        pollDisposable?.dispose()
        loadDisposable?.dispose()
        // The first tick fires after delay, then one every 15 seconds. Every tick asks from the
        // newest shown candle up to the current time.
        pollDisposable = Observable.interval(delay, 15, TimeUnit.SECONDS)
            .compose(HttpClient.bindLifecycle(this))
            .subscribe(Consumer {
                // A tick asks for data starting at the newest candle shown, or at startTime when
                // the chart is empty. The upper bound is the current time, but never less than
                // endTime.
                val lastTime = if ((adapter?.count ?: 0) > 0x0) (adapter?.getItem(adapter?.count!! - 0x1) as KLineEntity).time.toLong() else startTime
                HttpClient.getService(ApiService::class.java)
                    .getKLines(tradePair.id, period, maxOf(startTime, lastTime), maxOf(endTime, System.currentTimeMillis() / 0x3e8))
                    .compose(HttpClient.bindLifecycle(this))
                    .subscribe(object : HttpClient.HttpObserver<HttpResult<List<KLineDot>>>(this) {
                        override fun onSuccess(t: HttpResult<List<KLineDot>>) {
                            t.let { it ->
                                if (it.code == 0x0) {
                                    val klineDotList = it.data
                                    if (klineDotList == null || klineDotList.isEmpty()) {
                                        return
                                    }
                                    if (adapter == null) {
                                        return
                                    }

                                    (klineDotList as MutableList<KLineDot>).reverse()
                                    val list = KLineUtil.toEntities(klineDotList!!, period)
                                    if (adapter?.count!! > 0x0) {
                                        val klineEntity =
                                            adapter?.getItem(adapter?.count!! - 0x1) as KLineEntity
                                        val oldTime = klineEntity.time.toLong()
                                        val newLineItems: MutableList<KLineEntity> = ArrayList()
                                        // Only candles strictly newer than the last shown one are
                                        // kept. For example, with the last shown at 1000 and a
                                        // reply holding 1000 and 1060, only 1060 is appended, so
                                        // the current candle is not duplicated.
                                        list?.forEach {
                                            if (it.time.toLong() > oldTime) {
                                                newLineItems.add(it)
                                            }
                                        }
                                        if (newLineItems.isEmpty()) return
                                        adapter?.appendData(newLineItems)
                                        // Load-more stays enabled only while the adapter holds
                                        // fewer than 0xbb8 entries. The same limit is checked
                                        // after every load.
                                        if (adapter?.count!! < 0xbb8) {
                                            findViewById<KLineChartView>(R.id.kline_chart_view).enableLoadMore()
                                        } else {
                                            findViewById<KLineChartView>(R.id.kline_chart_view).disableLoadMore()
                                        }
                                    } else {
                                        // If the chart was empty, for example after an empty
                                        // initial load, the first candles replace the data, and
                                        // the view scrolls to the newest column.
                                        adapter?.replaceData(list)
                                        findViewById<KLineChartView>(R.id.kline_chart_view).setScrollToEndColumn(true)
                                        findViewById<KLineChartView>(R.id.kline_chart_view).refreshData()
                                        if (adapter?.count!! < 0xbb8) {
                                            findViewById<KLineChartView>(R.id.kline_chart_view).enableLoadMore()
                                        } else {
                                            findViewById<KLineChartView>(R.id.kline_chart_view).disableLoadMore()
                                        }
                                    }

                                    findViewById<TextView>(R.id.tx_kline_empty_data).visibility =
                                        if (adapter?.count!! > 0x0) View.GONE else View.VISIBLE
                                }
                            }
                        }

                        override fun onFailure(error: ApiException?) {
                        }

                        override fun onSubscribe(d: Disposable) {
                            // The request is stored so that the next startPolling or a tab switch
                            // can cancel it.
                            loadDisposable = d
                        }
                    })
            }, ErrorConsumer)
    }

    /**
     * 加载K先图
     */
    private fun loadKLines(isLoadMore: Boolean) {
        var endTime: Long
        if (isLoadMore) {
            // If there is no oldest item, endTime falls back to 0.
            if (adapter == null || adapter?.count!! <= 0x0 || adapter?.getItem(0) == null) {
                endTime = 0
            } else {
                val entity = adapter?.getItem(0) as KLineEntity
                // The page ends one period before the oldest candle shown, so that candle is not
                // fetched again. For example, with the oldest at 982060 and period 60, endTime is
                // 982000 and startTime is 964060.
                endTime = entity.time.toLong() - period
            }
        } else {
            findViewById<KLineChartView>(R.id.kline_chart_view).showLoading()
            // An initial load ends at the current time in seconds. With now = 1000000 and period
            // 60, startTime is 1000000 − 60 × 0x12b = 982060.
            endTime = System.currentTimeMillis() / 0x3e8
        }
        val startTime = endTime - period * 0x12b
        requestDisposable?.dispose()
        val service = HttpClient.getService(ApiService::class.java)
        service.getKLines(tradePair.id, period, startTime, endTime)
            .compose(HttpClient.bindLifecycle(this))
            .subscribe(object : HttpClient.HttpObserver<HttpResult<List<KLineDot>>>(this) {
                override fun onSubscribe(d: Disposable) {
                    requestDisposable = d
                }

                override fun onSuccess(t: HttpResult<List<KLineDot>>) {
                    // The loading indicator is finished on every reply, including load-more calls,
                    // which never showed it.
                    findViewById<KLineChartView>(R.id.kline_chart_view).finishLoading()
                    if (t.code == 0x0) {
                        if (adapter == null) return
                        var klineDotList = t.data
                        if (isLoadMore) {
                            // An empty older page turns load-more off, so the chart stops
                            // requesting past the start of the history.
                            if (klineDotList == null || klineDotList?.isEmpty()!!) {
                                findViewById<KLineChartView>(R.id.kline_chart_view).disableLoadMore()
                            } else {
                                (klineDotList as MutableList<KLineDot>).reverse()
                                val list = KLineUtil.toEntities(klineDotList!!, period)
                                adapter?.prependData(list)
                                if (adapter?.count!! >= 0xbb8) {
                                    findViewById<KLineChartView>(R.id.kline_chart_view).disableLoadMore()
                                } else {
                                    findViewById<KLineChartView>(R.id.kline_chart_view).enableLoadMore()
                                }
                            }
                        } else {
                            if (klineDotList == null || klineDotList?.isEmpty()!!) {
                                // When there is no history, the chart is emptied and the
                                // empty-data label is shown. Polling then starts at once from now
                                // to one period ahead, so the first candle still appears.
                                adapter?.clearData()
                                findViewById<TextView>(R.id.tx_kline_empty_data).visibility =
                                    View.VISIBLE
                                if (adapter?.count!! >= 0xbb8) {
                                    findViewById<KLineChartView>(R.id.kline_chart_view).disableLoadMore()
                                } else {
                                    findViewById<KLineChartView>(R.id.kline_chart_view).enableLoadMore()
                                }

                                val startTime = System.currentTimeMillis() / 0x3e8
                                val offset = startTime % period
                                val endTime = startTime + period

                                startPolling(0x0, startTime, endTime)
                            } else {
                                findViewById<TextView>(R.id.tx_kline_empty_data).visibility =
                                    View.GONE
                                (klineDotList as MutableList<KLineDot>).reverse()
                                val list = KLineUtil.toEntities(klineDotList!!, period)
                                adapter?.replaceData(list)
                                findViewById<KLineChartView>(R.id.kline_chart_view).setScrollToEndColumn(
                                    true
                                )
                                findViewById<KLineChartView>(R.id.kline_chart_view).refreshData()
                                if (adapter?.count!! >= 0xbb8) {
                                    findViewById<KLineChartView>(R.id.kline_chart_view).disableLoadMore()
                                } else {
                                    findViewById<KLineChartView>(R.id.kline_chart_view).enableLoadMore()
                                }

                                // The newest candle is the last entry after the reversal. Its time
                                // is where polling starts.
                                val lastDot = list[list.size - 0x1]
                                val startTime = lastDot.time.toLong()
                                Logger.log("KLineLandscapeActivity", "startTime = $startTime")
                                var endTime = System.currentTimeMillis() / 0x3e8
                                val latestTime = endTime - startTime
                                // The delay is the time left until the next candle is due. For
                                // example, with period 60, the last candle at 1000 and now 1030,
                                // 30 seconds have passed, so the delay is 30 and polling ends at
                                // 1060. If more than a period has passed, the delay stays 0 and
                                // polling starts at once.
                                endTime = (period - latestTime)
                                var delay: Long = 0x0
                                if (endTime > 0x0) {
                                    delay = endTime
                                }
                                endTime = (startTime + period)

                                startPolling(delay, startTime, endTime)
                            }
                        }
                    } else {
                        ToastUtils.show(t.message)
                    }
                }

                override fun onFailure(error: ApiException?) {
                    findViewById<KLineChartView>(R.id.kline_chart_view).finishLoading()
                    // Only the failure message is shown on an error. Polling is not started, so
                    // the chart stays static until a tab is chosen again.
                    ToastUtils.show(error?.message)
                }
            })
    }

    /**
     * Receives errors that reach the interval subscription itself, such as those thrown in a tick,
     * and shows their message as a toast.
     */
    private object ErrorConsumer : Consumer<Throwable?> {
        override fun accept(error: Throwable?) {
            ToastUtils.show(error?.message)
        }
    }
}
