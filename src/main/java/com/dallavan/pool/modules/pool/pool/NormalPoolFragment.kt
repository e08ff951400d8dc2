/*
 * Shows one coin's pool summary: four view-model requests are fired and each result flow is
 * rendered into the binding as it arrives. mCurrentCoin, mArea and mInterval are shared state read
 * by the requests, so handlers that change them (interval picks, area picks, coin changes) update
 * the field first and then fetch again. The last chart result is kept so the chart's highlight
 * callback can fill in active workers by index. The timezone clock runs only while the fragment is
 * resumed and visible; pausing or hiding it stops the clock.
 */
package com.dallavan.pool.modules.pool.pool

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.dallavan.pool.ComposeActivity
import com.dallavan.pool.R
import com.dallavan.pool.Screen
import com.dallavan.pool.base.extensions.collectLatestLifecycleFlow
import com.dallavan.pool.base.extensions.setDrawableEnd
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.databinding.FragmentPoolNormalBinding
import com.dallavan.pool.model.bean.PoolPricingBean
import com.dallavan.pool.model.bean.UserPoolHashRateChartBean
import com.dallavan.pool.model.bean.UserPoolHomeBean
import com.dallavan.pool.modules.miner.guide.AddMinerGuideActivity
import com.dallavan.pool.modules.miner.setting.share.SharedBillsActivity
import com.dallavan.pool.modules.pool.pool.model.ProfitDashboardBean
import com.dallavan.pool.modules.pool.record.RevenueRecordActivity
import com.dallavan.pool.utils.AppModule
import com.dallavan.pool.utils.BigDecimalUtil
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.ClickUtils.setOnSingleClickListener
import com.dallavan.pool.utils.CoinUtil
import com.dallavan.pool.utils.LanguageUtil
import com.dallavan.pool.utils.TimeZoneUtil
import com.dallavan.pool.utils.datastore.storeGiftCoinMap
import com.dallavan.pool.widget.chart.ChartData
import com.dallavan.pool.widget.chart.ChartEntity
import com.dallavan.pool.widget.chart.ChartWidget
import com.dallavan.pool.widget.chart.XAxisData
import com.dallavan.pool.widget.dialog.CommonExplainDialogFragment
import com.dallavan.pool.widget.dialog.CommonMoreDialogFragment
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

/**
 * The Pool tab's body: earnings summary, hashrate chart and pool addresses of one coin. PoolFragment
 * hosts it and passes coin changes through onCoinChanged.
 */
@AndroidEntryPoint
class NormalPoolFragment : Hilt_NormalPoolFragment<FragmentPoolNormalBinding>() {
    private val viewModel: PoolHomeViewModel by viewModels()
    /**
     * Last chart result, set before the chart is drawn; onHighlight reads it, and it is null
     * between an interval switch and the new result.
     */
    private var mUserPoolHashRateChartBean: UserPoolHashRateChartBean? = null
    /**
     * Gift coin names of the current coin; null until the gift result arrives or when the coin has
     * no entry, and passed as is to the earnings record.
     */
    private var coinGifts: Array<String>? = null

    /**
     * Chart interval, starting at "min"; any other value adds the active worker row to the chart
     * highlights.
     */
    private var mInterval: String = "min"
    /**
     * Selected mining area; empty at start and whenever onCoinChanged clears it, and sent only
     * with the pool home request.
     */
    private var mArea: String = ""

    companion object {

        const val TAG = "NormalPoolFragment"
        /**
         * The coin is stored under "coin", the key dealArguments reads back.
         */
        fun newInstance(coin: String): NormalPoolFragment {
            val fragment = NormalPoolFragment()
            val args = Bundle()
            args.putString("coin", coin)
            fragment.arguments = args
            return fragment
        }
    }

    override fun dealArguments() {
        // The fallback also covers null arguments: with no "coin" argument the page shows BTC.
        mCurrentCoin = arguments?.getString("coin", CoinUtil.COIN_BTC) ?: CoinUtil.COIN_BTC
    }

    override fun initViews() {
        super.initViews()
        setNotAddWorkRemind()
        binding.miningAddressLayout.refresh(mCurrentCoin, mArea)
        displayCoinUnit()
        displayHashUnit()
        registerListener()
        // The spinner is stopped on both success and failure, and only by this flow; the
        // dashboard, gift and chart results leave it alone.
        collectLatestLifecycleFlow(viewModel.poolHomeResult) { result ->
            onSwipeRefreshComplete()
            result.onSuccess { displayUserPoolData(it) }
                .onFailure { toast(it.message) }
        }
        collectLatestLifecycleFlow(viewModel.dashboardResult) { result ->
            result.onSuccess { displayDashboard(it) }
                .onFailure { toast(it.message) }
        }
        collectLatestLifecycleFlow(viewModel.giftCoinsResult) { result ->
            result.onSuccess { onGiftCoins(it) }
                .onFailure { toast(it.message) }
        }
        // The bean is stored before drawing so the highlight callback always matches the chart on
        // screen.
        collectLatestLifecycleFlow(viewModel.chartResult) { result ->
            result.onSuccess {
                mUserPoolHashRateChartBean = it
                createChartData(it)
            }.onFailure { toast(it.message) }
        }
    }

    override fun initDatas() {}

    /**
     * The timezone label and its clock are set up here before the first fetch; a swipe refresh
     * reloads data only.
     */
    override fun requestData() {
        displayChartOfTimeZone()
        requestAll()
    }

    override fun onSwipeRefresh() {
        requestAll()
    }

    /**
     * Each request reads the fields at call time, so any handler must update mCurrentCoin, mArea
     * or mInterval before calling this.
     */
    private fun requestAll() {
        viewModel.fetchPoolHome(mCurrentCoin, mArea)
        viewModel.fetchProfitDashboard(mCurrentCoin)
        viewModel.fetchGiftCoins()
        viewModel.fetchUserHashrateChart(mCurrentCoin, mInterval)
    }

    /**
     * Each branch has its own fast-click guard, so a quick double tap opens at most one screen.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.tx_mining_record -> {
                if (ClickUtils.isFastClick(v)) return
                RevenueRecordActivity.jump(requireContext(), mCurrentCoin, mCurrentCoin, coinGifts)
            }
            R.id.tvAlarmSetting -> {
                if (ClickUtils.isFastClick(v)) return
                // The route is the notice setting route plus "/" and the coin, for example
                // ".../BTC".
                ComposeActivity.jump(requireContext(), "${Screen.Setting.NoticeSetting.route}/${mCurrentCoin}")
            }
            R.id.tx_shared_record -> {
                if (ClickUtils.isFastClick(v)) return
                SharedBillsActivity.forward2SeparateBills(requireContext(), mCurrentCoin)
            }
        }
    }

    private fun setNotAddWorkRemind() {
        val prefix = getString(R.string.not_yet_added_a_worker)
        val suffix = getString(R.string.add_worker)

        // Both spans cover exactly the suffix.
        val builder = SpannableStringBuilder("$prefix$suffix")
        builder.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.primary)),
            prefix.length,
            prefix.length + suffix.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        builder.setSpan(object : ClickableSpan() {

            override fun onClick(widget: View) {
                if (ClickUtils.isFastClick(widget)) return
                AddMinerGuideActivity.forward2AddMinerGuide(requireContext(), mCurrentCoin)
            }

            override fun updateDrawState(ds: TextPaint) {
                // Without this the link text would also be underlined on top of the primary color.
                ds.isUnderlineText = false
            }
        }, prefix.length, prefix.length + suffix.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val txNotYetAddWorker = binding.txNotYetAddWorker
        txNotYetAddWorker.text = builder
        // LinkMovementMethod is what delivers taps to the ClickableSpan; the transparent highlight
        // hides the pressed background.
        txNotYetAddWorker.movementMethod = LinkMovementMethod.getInstance()
        txNotYetAddWorker.highlightColor =
            ContextCompat.getColor(requireContext(), android.R.color.transparent)
    }

    /**
     * When the host hides this fragment the clock stops; showing it again restarts the label and
     * clock for the current interval.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            TimeZoneUtil.stopClockJob()
        } else {
            displayChartOfTimeZone()
        }
    }

    override fun onPause() {
        super.onPause()
        TimeZoneUtil.stopClockJob()
    }

    override fun onResume() {
        super.onResume()
        // A hidden fragment is also resumed with its host, so the clock only restarts when this
        // one is actually visible.
        if (isVisible) {
            displayChartOfTimeZone()
        }
    }

    private fun displayCoinUnit() {
        binding.tx24hProfitUnit.text = mCurrentCoin
        binding.txYesterdayProfitUnit.text = mCurrentCoin
        binding.txTodayPaymentUnit.text = mCurrentCoin
        binding.txSharedYesterdayUnit.text = mCurrentCoin
    }

    private fun displayHashUnit() {
        // ZEC and ZEN show the sol unit string; every other coin shows the h unit string.
        binding.txHashrateUnit.text = if (mCurrentCoin == "ZEC" || mCurrentCoin == "ZEN") {
            getString(R.string.sol)
        } else {
            getString(R.string.h)
        }
    }

    private fun registerListener() {
        binding.txMiningRecord.setOnClickListener(this)
        binding.tvAlarmSetting.setOnClickListener(this)
        binding.txSharedRecord.setOnClickListener(this)

        // Changing the interval refreshes the timezone label too, since the descriptions depend on
        // the interval.
        binding.chartIntervalLayout.setOnIntervalClickListener {
            // Clearing the bean makes onHighlight do nothing until the new interval's data
            // arrives, so active workers of the previous interval are never shown on the new chart.
            mUserPoolHashRateChartBean = null
            mInterval = it
            displayChartOfTimeZone()
            viewModel.fetchUserHashrateChart(mCurrentCoin, mInterval)
        }

        // Only the pool home request takes an area, so only that one is fetched again.
        binding.miningAddressLayout.setOnAreaClickListener {
            mArea = it
            viewModel.fetchPoolHome(mCurrentCoin, mArea)
        }

        // The fast-click guard keeps a double tap from stacking two explain dialogs.
        binding.miningAddressLayout.setSmartNoticeClickListener {
            if (ClickUtils.isFastClick(it)) return@setSmartNoticeClickListener
            CommonExplainDialogFragment.newInstance(
                getString(R.string.smart_access), getString(R.string.smart_access_tips)
            ).show(childFragmentManager)
        }

        binding.normalPoolLineChartView.setOnHighlightCallback(object :
            ChartWidget.OnHighlightCallback {
            override fun onHighlight(index: Int, chartData: ChartData) {
                mUserPoolHashRateChartBean?.let { bean ->
                    val activeWorkers = bean.active_workers
                    // active_workers may have fewer entries than the chart; out-of-range indexes
                    // leave the highlight untouched.
                    if (activeWorkers.isNullOrEmpty() || activeWorkers.size <= index) {
                        return
                    }
                    val highlights = chartData.highlights
                    // This key is only present when the interval is not "min".
                    if (highlights.containsKey(getString(R.string.active_worker))) {
                        highlights[getString(R.string.active_worker)] = BigDecimalUtil.formatScale(
                            activeWorkers[index].toString(),
                            0
                        )
                    }
                }
            }
        })
    }

    private fun createChartData(userPoolHashRateChartBean: UserPoolHashRateChartBean?) {
        if (userPoolHashRateChartBean == null) return
        // A non-empty unit gets a leading space, for example "TH/s" becomes " TH/s".
        var unit = userPoolHashRateChartBean.unit ?: ""
        unit = if (unit.isNotEmpty()) " $unit" else unit
        val hashrates = userPoolHashRateChartBean.hashrate
        val rejects = userPoolHashRateChartBean.reject_rate

        // The hashrate entity gets a pair of colors, while the reject entity passes null there and
        // one color after it.
        val chartEntityOfHashrate = ChartEntity(
            hashrates, unit, 3,
            arrayOf("#AEF3E5", "#3BE0D9")
        )
        val chartEntityOfRejects = ChartEntity(
            rejects, "%", 2,
            null, "#FEC022"
        )

        // linkedMapOf keeps the rows in insertion order: hashrate, reject rate, active worker when
        // present, then timezone.
        val highlights = linkedMapOf<String, String>().apply {
            this[getString(R.string.hashrate)] = "0"
            this[getString(R.string.daily_reject_rate)] = "0"
            // Active workers are not reported for the minute interval
            if (mInterval != "min") {
                this[getString(R.string.active_worker)] = "0"
            }
            this[getString(R.string.timezone)] = "0"
        }

        val startTS = userPoolHashRateChartBean.start
        val chartData = ChartData(
            2,
            mutableListOf(chartEntityOfHashrate, chartEntityOfRejects),
            0,
            0,
            highlights,
            mInterval,
            startTS,
            true,
            false
        ).apply {
            resetYMax(1, 100f)
        }

        // The x axis length follows the hashrate list; a null list gives zero points.
        val xAxis = XAxisData(startTS, mInterval, hashrates?.size ?: 0)
        binding.normalPoolLineChartView.setData(chartData, xAxis)
    }

    private fun displayChartOfTimeZone() {
        // The guard is needed because onResume and onHiddenChanged also call this, possibly when
        // no view is bound.
        if (!isBindingAvailable()) return
        val tvTimezone = binding.tvTimezone
        val descList = TimeZoneUtil.timeZoneDescribes(mInterval)
        // With more than one timezone description the label gets an arrow and opens a picker;
        // otherwise the empty listener replaces any earlier picker and the arrow is removed.
        if (descList.size > 1) {
            tvTimezone.setDrawableEnd(R.drawable.ic_arrow_down)
            tvTimezone.setOnSingleClickListener {
                val dialog = CommonMoreDialogFragment.newInstance(
                    descList,
                    TimeZoneUtil.timeZoneDescribe(mInterval)
                )
                // i indexes descList, and that index is what updateTimeZone receives.
                dialog.setOnItemClickListener { i, _ ->
                    TimeZoneUtil.updateTimeZone(i)
                    TimeZoneUtil.timeAndTimeZone(mInterval, lifecycleScope) { timeZone ->
                        if (isBindingAvailable()) {
                            tvTimezone.text = timeZone
                        }
                    }
                    // The chart is fetched again after a zone is chosen, so it follows the new zone.
                    viewModel.fetchUserHashrateChart(mCurrentCoin, mInterval)
                }
                dialog.show(childFragmentManager)
            }
        } else {
            tvTimezone.setOnSingleClickListener { }
            tvTimezone.setDrawableEnd(0)
        }

        // The clock is started for the current interval every time; its callback can arrive after
        // the view is gone, hence the binding check.
        TimeZoneUtil.timeAndTimeZone(mInterval, lifecycleScope) {
            if (isBindingAvailable()) {
                tvTimezone.text = it
            }
        }
    }

    /**
     * The whole map is stored under "gift_coin_map", where the reward deep links read it; the
     * current coin's gift coins go to the earnings record.
     */
    private fun onGiftCoins(response: Map<String, List<PoolPricingBean.RewardBean>>) {
        lifecycleScope.launch {
            storeGiftCoinMap("gift_coin_map", response)
        }
        // For example, with coin BTC and a response {"BTC": [r1, r2]}, coinGifts becomes
        // [r1.gift_coin, r2.gift_coin]; a coin missing from the map leaves it null.
        coinGifts = response[mCurrentCoin]?.map { it.gift_coin }?.toTypedArray()
        logD(TAG, "Gift Coins: ${coinGifts?.joinToString(", ")}")
    }

    private fun displayDashboard(data: ProfitDashboardBean) {
        binding.tx24hProfit.text = formatAmount(data.profit24hour)
        binding.txYesterdayProfit.text = formatAmount(data.profitYesterday)
        binding.tvTotalProfit.text = formatAmount(data.profitTotal)
        binding.txTodayPayment.text = formatAmount(data.paymentToday)
        binding.tvTotalPayment.text = formatAmount(data.paymentTotal)
        binding.txSharedYesterday.text = formatAmount(data.shareYesterday)
        binding.tvSharedTotal.text = formatAmount(data.shareTotal)
    }

    /**
     * Every dashboard amount goes through the same two steps: formatScale to 8 places, then
     * subZeroAndDot on that result.
     */
    private fun formatAmount(amount: String?): String =
        BigDecimalUtil.subZeroAndDot(BigDecimalUtil.formatScale(amount, 8))

    private fun displayUserPoolData(data: UserPoolHomeBean) {
        // The "add a worker" banner shows only when both total profit and the 10-minute hashrate
        // compare as zero or below; any positive value hides it.
        if (BigDecimalUtil.compareWithZero(data.profitTotal) <= 0 &&
            BigDecimalUtil.compareWithZero(data.hashRate10min) <= 0
        ) {
            binding.llNotYetConfigMiner.visibility = View.VISIBLE
        } else {
            binding.llNotYetConfigMiner.visibility = View.GONE
        }
        binding.tvMyHashrate10min.text = data.hashRate10min
        binding.tvMyHashrate1hour.text = data.hashRate1hour
        binding.tvMyHashrate1day.text = data.hashRate1day
        // The interval layout and the address layout both get the current coin along with the new
        // values.
        binding.chartIntervalLayout.setData(
            mCurrentCoin,
            data.hashRate10min,
            data.hashRate1hour,
            data.hashRate1day
        )
        binding.miningAddressLayout.setData(
            mCurrentCoin,
            data.stratumUrl,
            data.quickSwitchStratumUrl,
            data.backupStratumPorts,
            data.backupQuickSwitchStratumPorts
        )
    }

    /**
     * Order matters: the coin is set first, then the area is checked against it, then the layouts
     * are refreshed and everything is fetched with the new state.
     */
    fun onCoinChanged(coin: String) {
        this.mCurrentCoin = coin
        displayCoin()
        displayHashUnit()
        if ("BTC" == coin) {
            // && binds tighter than ||, so for BTC "mideast" is always cleared and "ru" is cleared
            // unless the language is Russian; other coins always clear the area.
            if ("mideast" == mArea || "ru" == mArea && !LanguageUtil.isRussia(AppModule.provideContext())) {
                mArea = ""
            }
        } else {
            mArea = ""
        }
        // The address layout is refreshed with the possibly cleared area before the new pool home
        // data arrives.
        binding.miningAddressLayout.refresh(mCurrentCoin, mArea)
        displayCoinUnit()
        // The spinner is set before the refresh, and the pool data result clears it.
        mSwipeRefreshLayout?.isRefreshing = true
        onSwipeRefresh()
    }
}
