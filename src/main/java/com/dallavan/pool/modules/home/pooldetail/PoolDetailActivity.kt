/*
 * Shows one coin's mining pool detail: network figures, pool mining settings, block and luck
 * counters, and a two-series chart of market price against either network or pool hash rate. The
 * intent supplies the starting coin and the selectable coin list. initDatas observes three view
 * model streams and then starts their fetches; swipe refresh and coin selection start the same
 * three fetches again. State shared across methods is the current coin, the chart interval, the
 * cached list of all pool states and the last chart. createChartData must fill the chart's scaled
 * fields before displayChartData reads them, and an interval switch redraws from the cached chart
 * without fetching.
 */
package com.dallavan.pool.modules.home.pooldetail

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.SpannableStringBuilder
import androidx.activity.viewModels
import androidx.core.view.isVisible
import com.dallavan.pool.R
import com.dallavan.pool.base.BaseWithCoinSelectorActivity
import com.dallavan.pool.base.extensions.collectLatestLifecycleFlow
import com.dallavan.pool.core.common.AppModule
import com.dallavan.pool.core.common.log.Logger
import com.dallavan.pool.databinding.ActivityPoolDetailBinding
import com.dallavan.pool.model.serializer.zendeskArticlesDataStore
import com.dallavan.pool.modules.home.model.PoolStateBean
import com.dallavan.pool.modules.home.pooldetail.model.PoolDetailChart
import com.dallavan.pool.modules.home.pooldetail.model.PoolStateCoinBean
import com.dallavan.pool.modules.web.WebActivity
import com.dallavan.pool.utils.BigDecimalUtil
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.CoinUtil
import com.dallavan.pool.utils.CurrencyUtil
import com.dallavan.pool.utils.HashRateFormatUtil
import com.dallavan.pool.utils.ResourceUtil
import com.dallavan.pool.utils.TimeUtil
import com.dallavan.pool.utils.image.ImageUtils
import com.dallavan.pool.widget.chart.ChartData
import com.dallavan.pool.widget.chart.ChartEntity
import com.dallavan.pool.widget.chart.ChartWidget
import com.dallavan.pool.widget.chart.XAxisData
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale
import kotlin.math.pow

@AndroidEntryPoint
class PoolDetailActivity : Hilt_PoolDetailActivity<ActivityPoolDetailBinding>() {

    /**
     * Either "net" or "pool"; picks the hash series used by the chart, the highlight popup and the
     * hash type label. Any other value leaves the label blank and draws no chart.
     */
    private var mInterval: String = "net"
    /**
     * Filled from the data store's giftCoin value; while it is null, tapping the mining reward row
     * does nothing.
     */
    private var mergedMiningUrl: String? = null
    /**
     * Read by every fetch and display method, so dealIntent must set it first; a lateinit read
     * before that throws UninitializedPropertyAccessException.
     */
    lateinit var mCurrentCoin: String
    /**
     * Null when the "poolList" extra is absent; the coin selector needs it non-null, and the block
     * record button silently does nothing without it.
     */
    private var mPoolList: MutableList<String>? = null
    /**
     * Holds states for all coins; displayPoolDataByCoin picks the entry for mCurrentCoin from it.
     */
    private var mAllPoolsState: List<PoolStateBean>? = null
    /**
     * Last chart after createChartData added its scaled fields; reused on interval switches and
     * chart highlights.
     */
    private var mPoolDetailChart: PoolDetailChart? = null

    // Created lazily and registered with the base activity's observers and view model store
    private val viewModel: PoolDetailViewModel by lazy {
        if (mViewModelStore == null) {
            mViewModelStore = ArrayList()
        }
        val poolViewModel by viewModels<PoolDetailViewModel>()
        registerObs(poolViewModel)
        mViewModelStore?.add(poolViewModel)
        poolViewModel
    }

    companion object {

        private const val TAG = "PoolDetailActivity"

        /**
         * The "coin" and "poolList" extra keys must match what dealIntent reads. No new-task flag
         * is added, so the context is expected to be an Activity.
         */
        fun forward2PoolDetail(context: Context, coin: String, poolList: ArrayList<String>) {
            val intent = Intent(context, PoolDetailActivity::class.java)
            intent.putExtra("coin", coin)
            intent.putStringArrayListExtra("poolList", poolList)
            context.startActivity(intent)
        }
    }

    override fun dealIntent() {
        // Falls back to BTC when the extra is missing.
        mCurrentCoin = intent?.getStringExtra("coin") ?: CoinUtil.COIN_BTC
        mPoolList = intent?.getStringArrayListExtra("poolList")
        // Collection is tied to the lifecycle, and the URL is replaced each time the store emits.
        collectLatestLifecycleFlow(zendeskArticlesDataStore.data) { zendeskArticles ->
            mergedMiningUrl = zendeskArticles.giftCoin
        }
    }

    override fun initViews() {
        binding.commonToolbar.apply {
            llayoutCoinContainer.isVisible = true
            llayoutCoinContainer.setOnClickListener { view ->
                if (ClickUtils.isFastClick(view)) return@setOnClickListener
                // On a selection the coin is swapped, the toolbar redrawn, the refresh spinner
                // shown and all three fetches started again.
                showCoinSelectorPopupWindow(
                    mCurrentCoin,
                    mPoolList!!,
                    binding.commonToolbar.commonToolbar,
                    object : BaseWithCoinSelectorActivity.OnCoinSelectedListener {
                        override fun onCoinSelected(selectedCoin: String) {
                            mCurrentCoin = selectedCoin
                            displayCoin()
                            mSwipeRefreshLayout?.isRefreshing = true
                            onSwipeRefresh()
                        }
                    },
                )
            }
        }

        // Only re-renders from the cached chart; a chart that has not arrived yet is simply not
        // drawn.
        binding.chartIntervalLayout.setOnIntervalClickListener {
            mInterval = it
            displayHashType()
            mPoolDetailChart?.let {
                displayChartData(it)
            }
        }

        binding.poolDetailChartView.setOnHighlightCallback(object :
            ChartWidget.OnHighlightCallback {
            // Overwrites the market price and hash rate entries for the touched point. It does
            // this only when the map already holds the market price key, which displayChartData
            // seeds. Index bounds are checked against the raw lists, and raw prices are used
            // rather than the divided-by-1000 series.
            override fun onHighlight(index: Int, chartData: ChartData) {
                val poolDetailChart = mPoolDetailChart ?: return
                poolDetailChart.price?.let {
                    if (it.isNotEmpty() && it.size > index) {
                        val price = it[index]
                        val formatPrice = BigDecimalUtil.formatLegal(price.toString(), 2)
                        val highlights = chartData.highlights
                        if (!highlights.isNullOrEmpty() && highlights.containsKey(getString(R.string.str_market_price))) {
                            val priceUnit = CurrencyUtil.getCurCurrency(this@PoolDetailActivity)
                            highlights[getString(R.string.str_market_price)] = "$formatPrice $priceUnit"
                            val hashList =
                                if ("net" == mInterval) mPoolDetailChart?.net_hash else mPoolDetailChart?.dallavan_hash
                            hashList?.let {
                                if (it.isNotEmpty() && it.size > index) {
                                    val hash = it[index]
                                    val nameRes = if ("net" == mInterval) {
                                        R.string.str_net_hashrate
                                    } else {
                                        R.string.str_pool_hash_rate
                                    }
                                    val name = getString(nameRes)
                                    val hashAndUnit =
                                        HashRateFormatUtil.hashRateAndUnit3(hash, 2)
                                    // An empty unit part shows the number alone, with no trailing
                                    // space.
                                    val hashWithUnit = if (hashAndUnit[1].isEmpty()) {
                                        hashAndUnit[0]
                                    } else {
                                        "${hashAndUnit[0]} ${hashAndUnit[1]}"
                                    }
                                    highlights[name] = hashWithUnit
                                }
                            }
                        }
                    }
                }
            }
        })

        binding.tvBlockRecord.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) return@setOnClickListener
            mPoolList?.let {
                // getStringArrayListExtra yields an ArrayList, so this cast matches the list
                // dealIntent stored.
                val data = it as ArrayList
                BlockRecordActivity.jump(mCurrentCoin, data)
            }
        }
    }

    @SuppressLint("StringFormatInvalid")
    override fun initDatas() {
        // Labels that need no network data are drawn first. Observers are then registered before
        // the fetches are started, so the first responses are rendered.
        displayCoin()
        displayCoinPriceUnit()
        displayHashType()
        viewModel.poolState.observe(this) {
            // Null emissions are ignored, so the previous values stay on screen.
            displayPoolOtherData(it ?: return@observe)
        }
        viewModel.allPoolStates.observe(this) {
            // The cache is replaced on each emission and then re-rendered for whichever coin is
            // current at that moment.
            mAllPoolsState = it
            displayPoolDataByCoin()
        }

        viewModel.chart.observe(this){
            createChartData(it ?: return@observe)
        }

        getPoolData()
        getAllPoolState()
        getChartData()
    }

    private fun displayCoin() {
        binding.commonToolbar.apply {
            tvCoinType.text = CoinUtil.getCoinDisplay(baseContext, mCurrentCoin)
            ImageUtils.loadImageWithUrl(
                this@PoolDetailActivity,
                ResourceUtil.getCoinIconUrl(mCurrentCoin, 16),
                imgCoinType,
                ResourceUtil.getResourceId(mCurrentCoin),
            )
        }
        // ZEN and ZEC show hash rate in Sol/s units; every other coin uses H/s.
        binding.txHashrateUnit.text = when (mCurrentCoin) {
            "ZEN",
            "ZEC",
            -> getString(R.string.unit_eh_sols)
            else -> getString(R.string.unit_eh_s)
        }
    }

    private fun displayCoinPriceUnit() {
        binding.txCoinPrice.text =
            getString(R.string.coin_price_with_symbol,
                CurrencyUtil.getCurCurrency(AppModule.provideContext()))
    }

    private fun displayHashType() {
        binding.txHashType.text = when (mInterval) {
            "net" -> {
                getString(R.string.str_net_hashrate)
            }
            "pool" -> {
                getString(R.string.str_pool_hash_rate)
            }
            else -> {
                ""
            }
        }
    }

    @SuppressLint("StringFormatInvalid")
    private fun displayPoolDataByCoin() {
        // Returns without touching the views when the current coin has no entry, so earlier values
        // remain.
        val poolState = mAllPoolsState?.find { it.coin == mCurrentCoin } ?: return
        binding.networkStateAlgorithm.setData(poolState.miningAlgorithm)
        // FCH shows its current network hash rate; every other coin shows the 7-day figure.
        val networkHashRate = if ("FCH" == mCurrentCoin) {
            poolState.networkHashRate
        } else {
            poolState.networkHashRate7days
        }
        val coin = poolState.coin
        binding.networkStateWholeNetComputation.setData(HashRateFormatUtil.hashRateAndUnit5(coin,
            networkHashRate,
            2))
        // blockTime is in seconds; see getBlockTimeFormatText for how it is rendered.
        binding.networkStateBlockTime.setData(getBlockTimeFormatText(poolState.blockTime.toLong()))
        binding.networkStateBlockReward.setData("${poolState.blockReward} $coin")
        binding.miningInfoPayment.setData("${poolState.minPaymentAmount} $coin")
        binding.miningInfoPaymentTime.setData("${poolState.paymentStartTime}:00-${poolState.paymentEndTime}:00(HKT)")

        val canAutoSwitch = poolState.canAutoSwitch
        val canQuickSwitch = poolState.canQuickSwitch
        // With both switch flags, both labels are joined by a comma. With one flag, only that
        // label is shown. With neither, the row is hidden.
        if (canAutoSwitch && canQuickSwitch) {
            binding.miningInfoSmart.isVisible = true
            binding.miningInfoSmart.setData("${getString(R.string.str_big_pool_auto_switch)}, ${
                getString(R.string.str_small_pool_quick_switch)
            }")
        } else if (canAutoSwitch && !canQuickSwitch) {
            binding.miningInfoSmart.isVisible = true
            binding.miningInfoSmart.setData(getString(R.string.str_big_pool_auto_switch))
        } else if (!canAutoSwitch && canQuickSwitch) {
            binding.miningInfoSmart.isVisible = true
            binding.miningInfoSmart.setData(getString(R.string.str_small_pool_quick_switch))
        } else {
            binding.miningInfoSmart.isVisible = false
        }
        // For example, "PPS_PLUS" becomes "PPS+". Names are joined with ", ", and a null list
        // passes null through.
        binding.miningInfoProfitMode.setData(poolState.profitTypes?.map {
            it.replace("_PLUS", "+")
        }?.joinToString(", "))

        displayRewardTips(poolState.rewardCoins)

        val poolHashRate = poolState.poolHashRate

        binding.chartIntervalLayout.setData(mCurrentCoin, networkHashRate, poolHashRate)
        // LTC appends every reward coin to the second line, and BTC appends only the "FB" gift
        // coin. For example, a BTC reward of 0.5 FB gives " + 0.5 FB" after the main output. Other
        // coins show no second line.
        when (coin) {
            "LTC" -> {
                val giftCoinBuilder = StringBuilder("")
                poolState.rewardCoins.forEach {
                    giftCoinBuilder.append(" + ${it.unitOutput} ${it.giftCoin}")
                }
                binding.networkStateProfitPer.setData("${poolState.unitOutput} $coin",
                    data2 = giftCoinBuilder.toString())
            }
            CoinUtil.COIN_BTC -> {
                val giftCoinBuilder = StringBuilder("")
                poolState.rewardCoins.forEach {
                    if (it.giftCoin == "FB") {
                        giftCoinBuilder.append(" + ${it.unitOutput} ${it.giftCoin}")
                    }
                }
                binding.networkStateProfitPer.setData("${poolState.unitOutput} $coin",
                    data2 = giftCoinBuilder.toString())
            }
            else -> {
                binding.networkStateProfitPer.setData("${poolState.unitOutput} $coin")
            }
        }
        // The title is formatted with the coin's own hash unit.
        binding.networkStateProfitPer.setTitle(getString(R.string.str_per_gh_day,
            poolState.hashUnit))
    }

    @SuppressLint("StringFormatInvalid")
    private fun displayPoolOtherData(poolState: PoolStateCoinBean) {
        val coin = poolState.coin

        val currDiff = poolState.currDiff
        // The unit comes from hashRateAndUnit3, then is removed from the hashRateAndUnit2 string
        // and appended after a single space, so the number and unit always show as "number unit".
        val hashRateArray = HashRateFormatUtil.hashRateAndUnit3(currDiff, 2)
        val unit = hashRateArray[1]
        val diff = HashRateFormatUtil.hashRateAndUnit2(currDiff, 2)
        binding.networkStateCurrentDifficulty.setData("${diff.replace(unit, "")} $unit")

        // The expected next difficulty and adjustment countdown are shown only for BTC and LTC,
        // and hidden for every other coin.
        if (coin == "BTC" || coin == "LTC") {
            binding.networkStateExpectNextDifficulty.isVisible = true
            binding.networkStateNextDifficultyAdjust.isVisible = true
            val nextDiff = poolState.nextPeriodDiff
            val nextDiffFloatRate = poolState.nextPeriodDiffFloatRate
            // A "+" is added only for positive rates, since negative values carry their own sign.
            // For example, a rate of "0.0312" times 100 at scale 2 renders as " (+3.12%)".
            val prefix = if (BigDecimalUtil.compareWithZero(nextDiffFloatRate) > 0) "+" else ""
            val nextDiffHashRateArray = HashRateFormatUtil.hashRateAndUnit3(nextDiff, 2)
            val nextDiffUnit = nextDiffHashRateArray[1]
            val nextDiffHashRate = HashRateFormatUtil.hashRateAndUnit2(nextDiff, 2)
            val nextDiffWithUnit = nextDiffHashRate.replace(nextDiffUnit, "")
            binding.networkStateExpectNextDifficulty.setData("$nextDiffWithUnit $nextDiffUnit",
                " ($prefix${BigDecimalUtil.mul(nextDiffFloatRate, "100", 2)}%)")
            // The remaining period time becomes a day/hour/minute array, which getStyleText reads.
            val times = TimeUtil.formatTime2Date(poolState.currPeriodRestTime.toLong())
            binding.networkStateNextDifficultyAdjust.setData(getStyleText(times))
        } else {
            binding.networkStateExpectNextDifficulty.isVisible = false
            binding.networkStateNextDifficultyAdjust.isVisible = false
        }
        binding.txTotalCoins.text = BigDecimalUtil.formatAmount2Integer(poolState.coinMined)
        binding.txTotalBlocks.text = poolState.blockTotal
        binding.txAloneBlocks.text = poolState.blockOrphan
        binding.txAloneBlocksRate.text =
            "${BigDecimalUtil.formatAmount2StringWithScale(poolState.orphanRate, 2)}%"
        // Luck values arrive as percentages and get only a "%" appended.
        binding.txLuck3day.text = "${poolState.luck3days}%"
        binding.txLuck1week.text = "${poolState.luck7days}%"
        binding.txLuck1month.text = "${poolState.luck30days}%"
        binding.txLuckTotal.text = "${poolState.luckTotal}%"
    }

    /**
     * Hides the row for an empty list. Otherwise it joins the gift coin names with a full-width
     * comma and a trailing " >", so [A, B] gives "A，B >".
     */
    private fun displayRewardTips(rewardCoins: List<PoolStateBean.RewardCoin>) {
        if (rewardCoins.isEmpty()) {
            binding.miningInfoMiningReward.isVisible = false
            return
        }
        binding.miningInfoMiningReward.isVisible = true
        val builder = StringBuilder()
        for (i in rewardCoins.indices) {
            if (i != 0) {
                builder.append("，")
            }
            builder.append(rewardCoins[i].giftCoin)
        }
        builder.append(" >")
        binding.miningInfoMiningReward.setData(getString(R.string.str_mining_reward_tip,
            mCurrentCoin,
            builder))
        // The listener is set again on every render; only the latest one is kept.
        binding.miningInfoMiningReward.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) return@setOnClickListener
            mergedMiningUrl?.let {
                WebActivity.forward2Web(this, it)
            }
        }
    }

    /**
     * Restarts the same three fetches as initDatas; the observers registered there do the
     * rendering.
     */
    override fun onSwipeRefresh() {
        getPoolData()
        getAllPoolState()
        getChartData()
    }

    private fun getPoolData() {
        viewModel.fetchPoolState(mCurrentCoin)
    }

    private fun getAllPoolState() {
        viewModel.fetchAllPoolStates()
    }

    private fun getChartData() {
        // Lowercased with Locale.ROOT so the currency code does not change under locale-specific
        // case rules such as Turkish dotted and dotless i.
        val currency = CurrencyUtil.getCurCurrency(this).lowercase(Locale.ROOT)
        viewModel.fetchChart(mCurrentCoin, currency)
    }

    /**
     * Derived fields are written into the same object before it is cached, because both
     * displayChartData and interval switches read them from mPoolDetailChart.
     */
    private fun createChartData(data: PoolDetailChart) {
        data.apply {
            netHashFormat = formatHashRate(0, data, data.net_hash)
            dallavanHashFormat = formatHashRate(1, data, data.dallavan_hash)
            formatPrice = formatPrice(data)
        }
        this.mPoolDetailChart = data

        displayChartData(data)
    }

    /**
     * Picks the largest string by BigDecimal comparison, or "1" when the list is null or empty. It
     * takes that maximum's unit, stores it as the net unit (0) or pool unit (1), and converts
     * every value into that one unit. A null list gives a null result.
     */
    private fun formatHashRate(
        operate: Int,
        data: PoolDetailChart,
        hashRate: List<String>?,
    ): MutableList<Float>? {
        val maxHashRateStr =
            hashRate?.maxWithOrNull { a, b -> BigDecimalUtil.compareWith(a,b) } ?: "1"
        Logger.d(TAG,"max = $maxHashRateStr")
        val maxHashRateArray = HashRateFormatUtil.hashRateAndUnit3(maxHashRateStr, 2)
        val unit = maxHashRateArray[1]
        when (operate) {
            0 -> {
                data.formatNetHashUnit = unit
            }
            1 -> {
                data.formatPoolHashUnit = unit
            }
        }
        return hashRate?.map { str ->
            toTargetHashRateUnit(str, unit)
        } as? MutableList<Float>
    }

    private fun toTargetHashRateUnit(value: String, hashUnit: String): Float {
        // Zero and negative values plot as 0.
        if (BigDecimalUtil.compareWithZero(value) <= 0) return 0F
        // Each step is a factor of 1000. For unit "T" the index is 4, so "2500000000000" divided
        // by 1000^4 gives 2.5. A unit outside this table gives 0 for every point.
        val unitArray = arrayOf("", "K", "M", "G", "T", "P", "E")
        val index = unitArray.indexOf(hashUnit)
        if (index == -1) return 0F
        return BigDecimalUtil.div(value, 1000.0.pow(index).toString(), 3).toFloat()
    }

    /**
     * When the highest price is at least 1000, every price is divided by 1000 at scale 2 and the
     * unit becomes "k". For example, a max of 64250 gives tenFold 64, so 64250 plots as 64.25.
     * Below 1000 the prices pass through unchanged with an empty unit, and a null or empty list is
     * treated as max 1.
     */
    private fun formatPrice(data: PoolDetailChart): List<Float>? {
        val max = data.price?.maxOrNull() ?: 1f
        val tenFold = (max / 1000f).toInt()
        var formatPrice: List<Float>? = data.price
        if (tenFold > 0) {
            data.formatPriceUnit = "k"
            formatPrice = data.price?.map { price ->
                val source = BigDecimalUtil.div(price.toString(), "1000", 2)
                source.toFloat()
            } as? MutableList<Float>
        } else {
            data.formatPriceUnit = ""
        }
        return formatPrice
    }

    private fun displayChartData(data: PoolDetailChart) {
        // A linked map keeps the popup rows in insertion order. Each value is seeded with "0", and
        // the highlight callback later overwrites the price and hash rows.
        val highlights = linkedMapOf<String, String>()
        highlights[getString(R.string.str_earnings_per_t)] = "0"

        data.run {
            // The point count comes from the net series even in pool mode, with one point per day
            // from start.
            val xAxisData = XAxisData(start, "day", netHashFormat?.size ?: 0)
            if (mInterval == "net") {
                highlights[getString(R.string.str_net_hashrate)] = "0"
                highlights[getString(R.string.str_market_price)] = "0"

                val priceEntity = ChartEntity(
                    formatPrice,
                    formatPriceUnit,
                    2,
                    arrayOf("#AEF3E5", "#3BE0D9")
                )

                val hashEntity = ChartEntity(
                    netHashFormat,
                    formatNetHashUnit,
                    0,
                    null,
                    "#FEC022"
                )

                val chartData = ChartData(
                    2,
                    mutableListOf(priceEntity, hashEntity),
                    2,
                    0,
                    highlights,
                    "day",
                    start,
                    false,
                    true
                )

                // Counts the decimal shifts needed to bring the max price to at least 1; a max of
                // 0 is treated as 1 so the loop ends.
                val maxValue = formatPrice?.maxOrNull() ?: 1f

                var scale = 0

                var value = if (maxValue == 0f) 1f else maxValue

                while (value < 1f) {
                    value *= 10f
                    scale++
                }

                // Only prices under 0.01 reset the Y axis. For example, a max of 0.00042 reaches
                // 4.2 after 4 shifts, so the Y max is int(5.2) / 10^4 = 0.0005, which also meets
                // the 5 / 10^4 floor.
                if (scale >= 3) {
                    chartData.forceResetYMax(
                        0,
                        (((value + 1).toInt()).toDouble() / 10.0.pow(
                            scale.toDouble()
                        )).coerceAtLeast((5.toDouble() / 10.0.pow(scale.toDouble()))).toFloat()
                    )
                    chartData.resetYAxisScale(0, scale)
                }
                // The last flag is true only when prices were divided by 1000.
                binding.poolDetailChartView.setData(chartData,
                    xAxisData,
                    mPoolDetailChart?.formatPriceUnit == "k")
            } else if (mInterval == "pool") {
                // Mirrors the net branch, but plots the pool hash series with the pool hash rate
                // label.
                highlights[getString(R.string.str_pool_hash_rate)] = "0"
                highlights[getString(R.string.str_market_price)] = "0"
                val priceEntity = ChartEntity(
                    formatPrice,
                    formatPriceUnit,
                    2,
                    arrayOf("#AEF3E5", "#3BE0D9")
                )

                val hashEntity = ChartEntity(
                    dallavanHashFormat,
                    formatPoolHashUnit,
                    0,
                    null,
                    "#FEC022"
                )

                val chartData = ChartData(
                    2,
                    mutableListOf(priceEntity, hashEntity),
                    2,
                    0,
                    highlights,
                    "day",
                    start,
                    false,
                    true
                )

                val maxValue = formatPrice?.maxOrNull() ?: 1f

                var scale = 0

                var value = if (maxValue == 0f) 1f else maxValue

                while (value < 1f) {
                    value *= 10f
                    scale++
                }

                // Same small-price Y axis rule as the net branch.
                if (scale >= 3) {
                    chartData.forceResetYMax(
                        0,
                        (((value + 1).toInt()).toDouble() / 10.0.pow(
                            scale.toDouble()
                        )).coerceAtLeast((5.toDouble() / 10.0.pow(scale.toDouble()))).toFloat()
                    )
                    chartData.resetYAxisScale(0, scale)
                }
                binding.poolDetailChartView.setData(chartData,
                    xAxisData,
                    mPoolDetailChart?.formatPriceUnit == "k")
            }
        }
    }

    @SuppressLint("StringFormatInvalid")
    private fun getBlockTimeFormatText(blockTime: Long): String {
        val minStr = getString(R.string.minute)
        val secStr = getString(R.string.second)
        // Whole hours are dropped. For example, 75 gives "1" min "15" sec, 3700 gives 1 min 40
        // sec, and 600 gives 10 min with no seconds part.
        val min = blockTime % 3600 / 60
        val sec = blockTime % 60
        val spannableStringBuilder = SpannableStringBuilder()
        if (min > 0) {
            spannableStringBuilder.append(min.toString())
            spannableStringBuilder.append(minStr)
            if (sec > 0) {
                spannableStringBuilder.append(sec.toString())
                spannableStringBuilder.append(secStr)
            }
        } else {
            spannableStringBuilder.append(sec.toString())
            spannableStringBuilder.append(secStr)
        }
        return spannableStringBuilder.toString()
    }

    @SuppressLint("StringFormatInvalid")
    private fun getStyleText(date: LongArray): String {
        val dayStr = getString(R.string.day)
        val hourStr = getString(R.string.hour)
        val minStr = getString(R.string.minute)
        // Expects at least three entries: days, hours and minutes.
        val day = if (date[0] > 0) date[0].toString() + dayStr else ""
        val hour = if (date[1] > 0) date[1].toString() + hourStr else ""
        // Minutes are added even when zero, so [0, 0, 0] still shows "0" with the minute label.
        val min = if (date[2] >= 0) date[2].toString() + minStr else ""
        // When days are present, minutes are omitted, so [2, 0, 10] shows only the days; [0, 5,
        // 30] shows hours then minutes.
        return if (day.isNotEmpty()) {
            day + hour
        } else {
            day + hour + min
        }
    }
}
