/*
 * Shows one miner's details: its name, its 1-hour and 1-day hashrate, and a chart of hashrate and
 * reject rate for the selected interval. Launch values arrive as intent extras read in dealIntent;
 * initViews wires the interval toggle, and initDatas fills the header, sets the time-zone label
 * and starts the first chart request. Each chart response is cached per interval, so switching
 * back to an interval that is already loaded redraws from memory instead of requesting again,
 * while a time-zone change refetches the current interval. mInterval is shared state read by the
 * URL builder, the chart builder and the time-zone label, so it must be updated before any of them
 * runs.
 */
package com.dallavan.pool.main.miner.detail

import android.content.Context
import android.content.Intent
import androidx.lifecycle.lifecycleScope
import com.dallavan.pool.R
import com.dallavan.pool.api.PoolApi
import com.dallavan.pool.base.BaseBindingActivity
import com.dallavan.pool.base.extensions.setDrawableEnd
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.http.ApiException
import com.dallavan.pool.base.http.HttpRequestManager
import com.dallavan.pool.databinding.ActivityMinerDetailBinding
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.model.bean.UserPoolHashRateChartBean
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.CoinUtil
import com.dallavan.pool.utils.CommonInfoUtil
import com.dallavan.pool.widget.chart.ChartData
import com.dallavan.pool.widget.chart.ChartEntity
import com.dallavan.pool.widget.chart.TimeZoneUtil
import com.dallavan.pool.widget.chart.XAxisData
import com.dallavan.pool.widget.dialog.CommonMoreDialogFragment

/**
 * 矿工详情
 */
class MinerDetailActivity : BaseBindingActivity<ActivityMinerDetailBinding>() {
    //币种
    private var mCoin: String? = null
    private var mWorkId: String? = null
    private var mWorkerName: String? = null
    //矿工1小时有效算力
    private var mHourHashrate = "0"

    //矿工1天有效算力
    private var mDayHashrate = "0"

    //1 小时  1天
    private var mInterval: String = "hour"
    /**
     * Cached response per interval; null means it is not loaded yet or the server returned no
     * data, and in either case a toggle to that interval triggers a fetch.
     */
    private var mHourChartBean: UserPoolHashRateChartBean? = null
    private var mDayChartBean: UserPoolHashRateChartBean? = null
    /**
     * Builds two series: hashrate with the bean's unit and 3 decimals drawn with a two-colour
     * array, and reject rate in "%" with 2 decimals drawn in a single colour.
     */
    private fun createChartData(chartBean: UserPoolHashRateChartBean?) {
        if (chartBean == null) return
        var unit = chartBean.unit
        // A non-empty unit gets a leading space, so "TH/s" becomes " TH/s"; an empty unit stays
        // empty.
        unit = if (unit!!.isNotEmpty()) " $unit" else unit
        val hashrate = chartBean.hashrate
        val rejectRate = chartBean.reject_rate
        val chartEntity1 = ChartEntity<Float>(hashrate, unit, 3, arrayOf("#AEF3E5", "#3BE0D9"))
        val chartEntity2 = ChartEntity<Float>(rejectRate, "%", 2, null, "#FEC022")
        // Each of the three share labels goes into the map with the fixed value "0".
        val map: MutableMap<String, String> = mutableMapOf()
        map[getString(R.string.text_rejected_shares)] = "0"
        map[getString(R.string.text_stale_shares)] = "0"
        map[getString(R.string.text_invalid_shares)] = "0"
        val chartData = ChartData(
            2,
            mutableListOf(chartEntity1,chartEntity2),
            0,
            0,
            map,
            mInterval,
            chartBean.start,
            true,
            false
        )
        chartData.resetYMax(1, 100f)
        val xAxisData =
            XAxisData(chartBean.start, mInterval, hashrate.size)
        binding.lineChartView.setData(chartData, xAxisData)
    }
    //显示时区
    private fun displayChartOfTimeZone() {
        val tvTimezone = binding.tvTimezone
        val timeZoneDescribes = TimeZoneUtil.timeZoneDescribes(mInterval)
        // When more than one description is offered, a drop-down icon is shown and a tap opens a
        // chooser; otherwise the icon is removed.
        if (timeZoneDescribes.size > 1) {
            tvTimezone.setDrawableEnd(R.drawable.icon_pull_down)
            ClickUtils.setOnSingleClickListener(tvTimezone) {
                val fragment = CommonMoreDialogFragment.newInstance(
                    timeZoneDescribes,
                    TimeZoneUtil.timeZoneDescribe(mInterval)
                ).setOnItemClickListener { index, _ ->
                    TimeZoneUtil.updateTimeZone(index)
                    TimeZoneUtil.timeAndTimeZone(
                        mInterval,
                        lifecycleScope
                    ) { tvTimezone.text = it }
                    getUserHashrateChart()
                }
                fragment.show(supportFragmentManager)
            }
        } else {
            // The empty handler replaces a chooser handler that an earlier call may have set for
            // the other interval.
            ClickUtils.setOnSingleClickListener(tvTimezone) {}
            tvTimezone.setDrawableEnd(0)
        }

        // The label is refreshed on every call, whichever branch ran.
        TimeZoneUtil.timeAndTimeZone(
            mInterval,
            lifecycleScope
        ) { tvTimezone.text = it }
    }
    private fun getUserHashrateChart() {
        // Captured at request time, so a response that arrives after the user has toggled is
        // cached under the interval it was requested for and is not drawn.
        val interval = mInterval
        val url: String =
            if (CoinUtil.isSmartMining(mCoin)) "/res/pool/quick/switch/bitcoin/worker/$mWorkId/hashrate/$mInterval/chart"
            else "/res/pool/$mCoin/worker/$mWorkId/hashrate/$mInterval/chart"
        CommonInfoUtil.clearDisposable()
        HttpRequestManager
            .createApi(PoolApi::class.java)
            .getMinerChart(url)
            .compose(HttpRequestManager.createDefaultTransformer(this))
            .subscribe(
                object : HttpRequestManager.SimpleObserver<HttpResult<UserPoolHashRateChartBean?>?>(
                    this
                ) {
                    override fun onError(responseThrowable: ApiException.ResponseThrowable) {
                        showNetError()
                        toast(responseThrowable.message)
                    }

                    override fun onSuccess(result: HttpResult<UserPoolHashRateChartBean?>) {
                        // Only code 0 counts as success; any other code shows the error state and
                        // toasts the server message, the same as a transport error.
                        if (result.code == 0) {
                            val chartBean = result.data
                            // The bean is stored under the interval current when the request
                            // was made.
                            if ("hour" == interval) {
                                mHourChartBean = chartBean
                            } else if ("day" == interval) {
                                mDayChartBean = chartBean
                            }
                            // The chart is drawn only if the user is still on the interval that
                            // was requested.
                            if (interval == mInterval) createChartData(chartBean)
                        } else {
                            showNetError()
                            toast(result.message)
                        }
                    }
                }
            )
    }

    override fun onDestroy() {
        super.onDestroy()
        TimeZoneUtil.stopClockJob()
    }

    override val titleId: Int
        get() = R.string.miner_detail_title

    override fun dealIntent() {
        // The keys match those written by forward2MinerDetail; missing hashrate extras default to
        // "0".
        mCoin = intent.getStringExtra("coin")
        mWorkId = intent.getStringExtra("worker_id")
        mWorkerName = intent.getStringExtra("worker_name")
        mHourHashrate = intent.getStringExtra("hour_hashrate") ?: "0"
        mDayHashrate = intent.getStringExtra("day_hashrate") ?: "0"
    }

    override fun initViews() {
        binding.chartIntervalLayout.setOnIntervalClickListener {
            // This must be set first, because displayChartOfTimeZone and getUserHashrateChart both
            // read mInterval.
            mInterval = it
            var chartBean: UserPoolHashRateChartBean? = null
            if (mInterval == "hour")
                chartBean = mHourChartBean
            else if (mInterval == "day")
                chartBean = mDayChartBean
            displayChartOfTimeZone()
            // A cached bean redraws at once; otherwise a request fills the cache and then draws.
            if (chartBean == null)  getUserHashrateChart() else createChartData(chartBean)
        }
    }

    override fun initDatas() {
        //矿工名称
        binding.txMinerName.text = mWorkerName
        //显示hashrate
        binding.chartIntervalLayout.setData(mCoin ?: "", mHourHashrate, mDayHashrate)
        displayChartOfTimeZone()
        getUserHashrateChart()
    }

    companion object {
        /**
         * Starts the screen, putting each argument under the extra key that dealIntent reads back;
         * a null coin or worker id leaves that field null in the activity.
         */
        fun forward2MinerDetail(
            context: Context,
            coin: String?,
            workerId: String?,
            workerName: String,
            hourHashrate: String?,
            dayHashrate: String?
        ) {
            val intent = Intent(context, MinerDetailActivity::class.java)
            intent.putExtra("coin", coin)
            intent.putExtra("worker_id", workerId)
            intent.putExtra("worker_name", workerName)
            intent.putExtra("hour_hashrate", hourHashrate)
            intent.putExtra("day_hashrate", dayHashrate)
            context.startActivity(intent)
        }
    }
}
