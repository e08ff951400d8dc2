/*
 * Shows one worker's details: its name, hour and day hashrate tabs, and a hashrate and reject-rate
 * line chart for the selected interval. Launch data arrives through intent extras written by
 * forward2MinerDetail and read in dealIntent. Chart beans come from
 * MinerDetailViewModel.chartResult and are cached per interval, so going back to an interval
 * already loaded draws the cache without a new request. The time zone label and picker are rebuilt
 * on each interval change.
 */
package com.dallavan.pool.modules.miner.detail

import android.content.Context
import android.content.Intent
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.dallavan.pool.R
import com.dallavan.pool.base.extensions.collectLatestLifecycleFlow
import com.dallavan.pool.base.extensions.setDrawableEnd
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.databinding.ActivityMinerDetailBinding
import com.dallavan.pool.model.bean.UserPoolHashRateChartBean
import com.dallavan.pool.utils.ClickUtils.setOnSingleClickListener
import com.dallavan.pool.utils.TimeZoneUtil
import com.dallavan.pool.widget.chart.ChartData
import com.dallavan.pool.widget.chart.ChartEntity
import com.dallavan.pool.widget.chart.XAxisData
import com.dallavan.pool.widget.dialog.CommonMoreDialogFragment
import dagger.hilt.android.AndroidEntryPoint

/**
 * Miner detail
 */
@AndroidEntryPoint
class MinerDetailActivity : Hilt_MinerDetailActivity<ActivityMinerDetailBinding>() {
    private val viewModel: MinerDetailViewModel by viewModels()

    private var mCoin: String? = null
    private var mWorkId : String? = null
    private var mWorkerName: String? = null
    private var mHourHashrate: String = "0"
    private var mDayHashrate: String = "0"
    private var mInterval: String = "hour" // hour, day
    // The interval of the chart request last sent.
    private var mChartInterval: String = mInterval

    /**
     * Last successful chart for each interval; each stays null until that interval first loads.
     */
    private var mHourChartBean: UserPoolHashRateChartBean? = null
    private var mDayChartBean: UserPoolHashRateChartBean? = null

    override fun getTitleId(): Int {
        return R.string.miner_detail
    }

    override fun dealIntent() {
        // Keys must match those forward2MinerDetail writes. Missing hashrates fall back to "0",
        // while coin and worker id stay null and become "" where they are used.
        mCoin = intent.getStringExtra("coin")
        mWorkId = intent.getStringExtra("worker_id")
        mWorkerName = intent.getStringExtra("worker_name")
        mHourHashrate = intent.getStringExtra("hour_hashrate") ?: "0"
        mDayHashrate = intent.getStringExtra("day_hashrate") ?: "0"
    }

    override fun initDatas() {
        // The collector is registered before the first fetch below, and every result is handled by
        // onChartResult.
        collectLatestLifecycleFlow(viewModel.chartResult) { onChartResult(it) }

        binding.txMinerName.text = mWorkerName
        binding.chartIntervalLayout.setData(mCoin ?: "", mHourHashrate, mDayHashrate)
        displayChartOfTimeZone()
        getUserHashrateChart()
    }

    override fun initViews() {
        // For example, the first switch to "day" finds no cached bean and sends a request, while
        // switching back to "hour" redraws mHourChartBean without a request.
        binding.chartIntervalLayout.setOnIntervalClickListener { interval ->
            mInterval = interval
            val chartBean = when (interval) {
                "hour" -> mHourChartBean
                "day" -> mDayChartBean
                else -> null
            }
            displayChartOfTimeZone()
            if (chartBean == null) {
                getUserHashrateChart()
            } else {
                createChartData(chartBean)
            }
        }
    }

    private fun createChartData(chartBean: UserPoolHashRateChartBean?) {
        if (chartBean == null) {
            return
        }

        val hashrate = chartBean.hashrate
        var hashRateUnit = chartBean.unit ?: ""
        // A non-empty unit gets a leading space, so "TH/s" becomes " TH/s"; a null unit stays
        // empty.
        if (hashRateUnit.isNotEmpty()) {
            hashRateUnit = " $hashRateUnit"
        }

        val rejectRate = chartBean.reject_rate

        val hashRateEntity = ChartEntity(
            hashrate, hashRateUnit, 3,
            arrayOf("#AEF3E5", "#3BE0D9")
        )
        val rejectRateEntity = ChartEntity(
            rejectRate, "%", 2,
            null, "#FEC022"
        )

        val entityList: MutableList<ChartEntity> = ArrayList()
        entityList.add(hashRateEntity)
        entityList.add(rejectRateEntity)

        // LinkedHashMap keeps the labels in insertion order (hashrate, reject, interval), each
        // starting at "0".
        val indicatorMap: LinkedHashMap<String, String> = LinkedHashMap()
        indicatorMap[getString(R.string.hashrate)] = "0"
        indicatorMap[getString(R.string.reject)] = "0"
        indicatorMap[getString(R.string.interval1)] = "0"

        val start = chartBean.start

        val data = ChartData(2, entityList, 0, 0, indicatorMap, mInterval, start, true, false)

        data.resetYMax(1, 100f)

        // The x axis gets one slot per hashrate point, or 0 when the hashrate list is null.
        val hashrateSize = hashrate?.size ?: 0
        val xAxisData = XAxisData(chartBean.start, mInterval, hashrateSize)
        binding.lineChartView.setData(data, xAxisData)
    }

    /**
     * setting time zone view
     */
    private fun displayChartOfTimeZone() {
        val tvTimezone = binding.tvTimezone
        val timeZoneList = TimeZoneUtil.timeZoneDescribes(mInterval)
        // The picker is offered only when more than one time zone description exists; otherwise
        // the click handler does nothing and the arrow is removed.
        if (timeZoneList.size > 1) {
            tvTimezone.setDrawableEnd(R.drawable.ic_arrow_down)
            tvTimezone.setOnSingleClickListener {
                val timeZoneDescribe = TimeZoneUtil.timeZoneDescribe(mInterval)
                val dialog = CommonMoreDialogFragment.newInstance(timeZoneList, timeZoneDescribe)
                    .setOnItemClickListener { id, _ ->
                        TimeZoneUtil.updateTimeZone(id)
                        TimeZoneUtil.timeAndTimeZone(mInterval, lifecycleScope) { result ->
                            tvTimezone.text = result
                        }
                        getUserHashrateChart()
                    }
                dialog.show(supportFragmentManager)
            }
        } else {
            tvTimezone.setOnSingleClickListener { }
            tvTimezone.setDrawableEnd(0)
        }
        TimeZoneUtil.timeAndTimeZone(mInterval, lifecycleScope) { result ->
            tvTimezone.text = result
        }
    }

    private fun getUserHashrateChart() {
        // Recorded before the request so onChartResult can tell which interval the reply belongs
        // to.
        mChartInterval = mInterval
        viewModel.fetchChart(mCoin?: "", mWorkId?: "", mInterval)
    }

    private fun onChartResult(result: Result<UserPoolHashRateChartBean>) {
        result.onSuccess {
            // The bean is cached under the interval it was requested for, and drawn only while that
            // interval is still selected. An interval other than "hour" or "day" is never cached.
            if (mChartInterval == "hour") {
                mHourChartBean = it
            } else if (mChartInterval == "day") {
                mDayChartBean = it
            }
            // For example, while an "hour" request is pending the user switches to a cached "day".
            // The hour reply is cached but not drawn, because mInterval is now "day".
            if (mChartInterval == mInterval) createChartData(it)
        }.onFailure {
            // On failure showNetError is called and the error message is toasted; both caches are
            // left as they were.
            showNetError()
            this.toast(it.message)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // TimeZoneUtil's clock job is stopped explicitly when the activity is destroyed.
        TimeZoneUtil.stopClockJob()
    }

    companion object {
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
