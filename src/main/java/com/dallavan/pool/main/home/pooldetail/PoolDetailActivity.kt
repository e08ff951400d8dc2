/*
 * Shows the detail screen for one coin of a mining pool: network and mining facts, block and luck
 * statistics, and a two-series chart of coin price against hash rate. Three independent loads run
 * on first display and again on every swipe refresh or coin change. getPoolData fills the
 * difficulty and block figures, getAllPoolState caches every coin's state in mAllPoolsState and
 * then picks the mCoin entry, and getChartData formats the chart response and caches it in
 * mPoolDetailChart. mInterval ("net" or "pool") chooses which hash series and labels the chart
 * uses; interval clicks and chart highlights work only from the cached chart and never start a
 * request. handleIntent must assign the lateinit mCoin before any load or display reads it.
 */
package com.dallavan.pool.main.home.pooldetail

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.text.SpannableStringBuilder
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.dallavan.pool.R
import com.dallavan.pool.api.IPoolApi
import com.dallavan.pool.api.PoolApi
import com.dallavan.pool.base.base.viewbinding.BaseViewBindingActivity
import com.dallavan.pool.base.extensions.collectLatestLifecycleFlow
import com.dallavan.pool.base.extensions.compatNightIcon
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.base.extensions.setDrawableEnd
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.http.ApiException
import com.dallavan.pool.base.http.HttpRequestManager
import com.dallavan.pool.base.hybrid.WebActivity
import com.dallavan.pool.base.network.BizException
import com.dallavan.pool.base.network.getOrThrow
import com.dallavan.pool.databinding.ActivityPoolDetailBinding
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.model.bean.PoolStateBean
import com.dallavan.pool.model.bean.PoolStateCoinBean
import com.dallavan.pool.model.home.pooldetail.PoolDetailChart
import com.dallavan.pool.model.serializer.zendeskArticlesDataStore
import com.dallavan.pool.utils.AppModule
import com.dallavan.pool.utils.BigDecimalUtil
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.CoinUtil
import com.dallavan.pool.utils.CurrencyUtil
import com.dallavan.pool.utils.HashRateFormatUtil
import com.dallavan.pool.utils.ResourceUtil
import com.dallavan.pool.utils.ScreenUtil
import com.dallavan.pool.utils.TimeUtil
import com.dallavan.pool.core.common.log.Logger
import com.dallavan.pool.widget.chart.ChartData
import com.dallavan.pool.widget.chart.ChartEntity
import com.dallavan.pool.widget.chart.ChartWidget
import com.dallavan.pool.widget.chart.XAxisData
import com.dallavan.pool.widget.glidesvg.ImageUtils
import com.dallavan.pool.widget.pool.CoinSelectorView
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.launch
import kotlin.math.pow

/**
 * 矿池（币种）详情
 */
class PoolDetailActivity : BaseViewBindingActivity<ActivityPoolDetailBinding>() {
    /**
     * Set in handleIntent and replaced when another coin is picked in the popup; every request and
     * display method reads it.
     */
    private lateinit var mCoin: String
    private var mCoinSelectorPopupWindow: PopupWindow? = null
    /**
     * Holds "net" or "pool". Any other value leaves the chart untouched, because displayChartData
     * has no branch for it, and it blanks the hash type label.
     */
    private var mInterval: String = "net"
    /**
     * Chart response with its formatted series added; it stays null until the first successful
     * chart load.
     */
    private var mPoolDetailChart: PoolDetailChart? = null
    /**
     * Every coin's state from the last successful fetch; displayPoolDataByCoin picks the entry for
     * mCoin out of it.
     */
    private var mAllPoolsState: List<PoolStateBean>? = null
    private var mPoolList: List<String>? = null
    /**
     * Target of the merged mining reward row; while it is null, tapping that row does nothing.
     */
    private var mergedMiningUrl: String? = null

    companion object {
        private const val TAG: String = "PoolDetailActivity"

        /**
         * The extra keys "coin" and "poolList" must match the keys read in handleIntent.
         */
        fun forward2PoolDetail(context: Context, coin: String, poolList: ArrayList<String>) {
            val intent = Intent(context, PoolDetailActivity::class.java)
            intent.putExtra("coin", coin)
            intent.putStringArrayListExtra("poolList", poolList)
            context.startActivity(intent)
        }
    }

    override fun getLeftTitleId(): Int {
        return 0
    }

    override fun handleIntent(intent: Intent?) {
        // Falls back to BTC when the extra is absent.
        mCoin = intent?.getStringExtra("coin") ?: CoinUtil.COIN_BTC
        // May be null. In that case the coin selector and the block record link both do nothing.
        mPoolList = intent?.getStringArrayListExtra("poolList")

        // Each value the data store emits overwrites mergedMiningUrl with its giftCoin field.
        collectLatestLifecycleFlow(this.zendeskArticlesDataStore.data) {
            mergedMiningUrl = it.giftCoin
        }
    }

    override fun initializeView() {
        super.initializeView()
        binding.txCoin.setDrawableEnd(compatNightIcon(R.drawable.ic_pool_detail_arrow_down))
    }

    /**
     * Only getAllPoolState ends the refresh indicator, and it does so on both success and
     * BizException.
     */
    override fun onSwipeRefresh() {
        getPoolData()
        getAllPoolState()
        getChartData()
    }

    override fun registerListener() {
        super.registerListener()
        binding.llCoinContainer.setOnClickListener {
            if (ClickUtils.isFastClick(it)) {
                return@setOnClickListener
            }
            val poolList = mPoolList
            if (poolList.isNullOrEmpty()) {
                return@setOnClickListener
            }
            showCoinSelectorPopupWindow()
        }
        // Switching the interval relabels the hash type and redraws from the cached chart. Before
        // the first chart load it only changes the label.
        binding.chartIntervalLayout.setOnIntervalClickListener { interval ->
            mInterval = interval
            displayHashType()
            val current = mPoolDetailChart
            if (current == null) {
                return@setOnIntervalClickListener
            }
            displayChartData(current)
        }
        // Rewrites the highlight map entries for the touched index in place. It returns at the
        // first missing piece, so the price entry can be updated while the hash entry is not.
        binding.poolDetailChartView.setOnHighlightCallback(object : ChartWidget.OnHighlightCallback {
            override fun onHighlight(index: Int, chartData: ChartData) {
                if (mPoolDetailChart == null) return
                // 更新币价
                val price = mPoolDetailChart?.price
                // An index past the end of the price list leaves the highlight values as the
                // widget built them.
                if (price.isNullOrEmpty() || price.size <= index) return
                val priceStr = price[index].toString()
                val formatPrice = BigDecimalUtil.formatLegal(priceStr, 2)
                val highlights = chartData.highlights
                if (highlights.isNullOrEmpty()) return
                val priceKey = getString(R.string.app_price)
                // The entry is only overwritten when the chart already carries a price entry under
                // this localized key.
                if (!highlights.containsKey(priceKey)) return
                val priceUnit = CurrencyUtil.getCurCurrency(this@PoolDetailActivity)
                highlights[priceKey] = "$formatPrice $priceUnit"
                // 更新算力
                val hashRateList =
                    if (mInterval == "net") {
                        mPoolDetailChart?.net_hash
                    } else {
                        mPoolDetailChart?.dallavan_hash
                    }
                if (hashRateList.isNullOrEmpty() || hashRateList.size <= index) return
                val hashRateStr = hashRateList[index]
                val hashRateKey =
                    if (mInterval == "net") {
                        getString(R.string.app_net_hash_power)
                    } else {
                        getString(R.string.app_pool_hash_power)
                    }
                val formatHash = HashRateFormatUtil.hashRateAndUnit3(hashRateStr, 2)
                // Index 1 holds the unit and may be empty; in that case no space or unit is
                // appended.
                val formatHashUnit = formatHash[1]
                highlights[hashRateKey] =
                    if (formatHashUnit.isEmpty()) {
                        formatHash[0]
                    } else {
                        "${formatHash[0]} $formatHashUnit"
                    }
            }
        })
        binding.tvBlockRecord.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (ClickUtils.isFastClick(v)) {
                    return
                }
                // Passes on the same coin list this screen was opened with.
                val poolList = mPoolList as ArrayList<String>?
                if (poolList != null) {
                    BlockRecordActivity.jump(mCoin, poolList)
                }
            }
        })
    }

    override fun requestDatas() {
        super.requestDatas()
        // Pushes the dim mask below the action bar, which is where the coin popup is anchored.
        binding.maskView.layoutParams = (binding.maskView.layoutParams as FrameLayout.LayoutParams).apply {
            topMargin = ScreenUtil.getSafeActionBarHeight(this@PoolDetailActivity)
        }
        // Header texts are drawn from mCoin right away; the three loads then fill the rest
        // asynchronously.
        displayCoin()
        displayCoinPriceUnit()
        displayHashType()
        getPoolData()
        getAllPoolState()
        getChartData()
    }

    /**
     * Only BizException is caught, and its message is shown as a toast.
     */
    private fun getPoolData() {
        lifecycleScope.launch {
            try {
                val poolApi = IPoolApi.getAPI()
                val result = poolApi.getPoolStateByCoin(mCoin).getOrThrow()
                logD(TAG, "by Coin = $result")
                displayPoolOtherData(result)
            } catch (e: BizException) {
                toast(e.message)
                e.printStackTrace()
            }
        }
    }

    private fun getAllPoolState() {
        lifecycleScope.launch {
            try {
                val poolApi = IPoolApi.getAPI()
                val result = poolApi.fetchPoolState().getOrThrow()
                // The refresh indicator ends before the data is displayed, both here and in the
                // failure path.
                onSwipeRefreshComplete()
                logD(TAG, "获取矿池所有币种数据成功：$result")
                mAllPoolsState = result
                displayPoolDataByCoin()
            } catch (e: BizException) {
                onSwipeRefreshComplete()
                toast(e.message)
                e.printStackTrace()
            }
        }
    }

    /**
     * Uses the RxJava client, with the currency code lowercased. The subscription is registered
     * through addDisposable.
     */
    private fun getChartData() {
        HttpRequestManager.createApi(PoolApi::class.java)
            .getPoolDetailChart(mCoin, CurrencyUtil.getCurCurrency(this).lowercase())
            .compose(HttpRequestManager.createDefaultTransformer(this))
            .subscribe(object : HttpRequestManager.SimpleObserver<HttpResult<PoolDetailChart>>(this) {
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    addDisposable(d)
                }

                override fun onSuccess(httpResult: HttpResult<PoolDetailChart>) {
                    // A non-zero code counts as a failure: its message is toasted and the cached
                    // chart is kept.
                    if (httpResult.code != 0) {
                        toast(httpResult.message)
                        return
                    }
                    // A response without data is ignored without any message.
                    val data = httpResult.data ?: return
                    createChartData(data)
                }

                override fun onError(responseThrowable: ApiException.ResponseThrowable?) {
                    toast(responseThrowable?.message)
                }
            })
    }

    private fun displayCoinPriceUnit() {
        binding.txCoinPrice.text = getString(R.string.px_coin_price, CurrencyUtil.getCurCurrency(AppModule.provideContext()))
    }

    private fun createChartData(data: PoolDetailChart) {
        // 按网络算力以及C池算力，非当前选中，也做处理
        data.netHashFormat = formatHashRate(0, data, data.net_hash)
        // The formatted lists and units are stored on the response object itself. mPoolDetailChart
        // is assigned only afterwards, so readers never see an unformatted chart.
        data.dallavanHashFormat = formatHashRate(1, data, data.dallavan_hash)
        data.formatPrice = formatPrice(data)
        mPoolDetailChart = data
        displayChartData(data)
    }

    /**
     * Picks the series maximum by comparing the strings as decimals and derives one unit from it.
     * Every point is then scaled into that unit, so the whole series shares one axis unit. A null
     * or empty list uses "1" as the maximum. Operate 0 stores the unit as the net unit and 1 as
     * the pool unit. A null list returns null.
     */
    private fun formatHashRate(operate: Int, data: PoolDetailChart, hashRate: List<String>?): MutableList<Float>? {
        val max = hashRate?.maxWithOrNull { o1, o2 -> BigDecimalUtil.compareWith(o1, o2) } ?: "1"
        Logger.d(TAG, "max = $max")
        val unit = HashRateFormatUtil.hashRateAndUnit3(max, 2)[1]
        when (operate) {
            0 -> {
                data.formatNetHashUnit = unit
            }
            1 -> {
                data.formatPoolHashUnit = unit
            }
        }
        return hashRate?.map { toTargetHashRateUnit(it, unit) } as? MutableList<Float>
    }

    private fun toTargetHashRateUnit(value: String, hashUnit: String): Float {
        if (BigDecimalUtil.compareWithZero(value) <= 0) return 0F
        // The unit's position gives the power of 1000. For example "2500000000000" with unit "T"
        // has index 4 and is divided by 10^12, giving 2.5. Non-positive values and unknown units
        // give 0.
        val index = arrayOf("", "K", "M", "G", "T", "P", "E").indexOf(hashUnit)
        if (index == -1) return 0F
        return BigDecimalUtil.div(value, 1000.0.pow(index).toString(), 3).toFloat()
    }

    /**
     * A maximum of 1000 or more divides every price by 1000 to two decimals and sets the unit to
     * "k". For example, a maximum of 45000 gives (45000/1000).toInt() = 45, so 45000 becomes 45.00
     * k. A maximum of 999.9 gives 0, so prices stay raw with an empty unit. A null price list
     * returns null.
     */
    private fun formatPrice(data: PoolDetailChart): MutableList<Float>? {
        var max = data.price?.maxOrNull()
        max = max ?: 1F
        val value = (max / 1000F).toInt()
        return if (value > 0) {
            data.formatPriceUnit = "k"
            data.price?.map { BigDecimalUtil.div(it.toString(), "1000", 2).toFloat() } as? MutableList<Float>
        } else {
            data.formatPriceUnit = ""
            data.price
        }
    }

    private fun displayChartData(data: PoolDetailChart) {
        // LinkedHashMap keeps insertion order, so the average price entry comes first, then the
        // hash entry, then the price entry, each starting at "0".
        val calcParams: LinkedHashMap<String, String> =
            LinkedHashMap<String, String>().apply {
                this[getString(R.string.app_avg_price)] = "0"
            }
        val xValues = data.start
        when (mInterval) {
            "net" -> {
                calcParams[getString(R.string.app_net_hash_power)] = "0"
                calcParams[getString(R.string.app_price)] = "0"
                val chartData = ChartData(2,
                        mutableListOf<ChartEntity>().apply {
                            this.add(ChartEntity(data.formatPrice, data.formatPriceUnit, 2, arrayOf("#AEF3E5", "#3BE0D9")))
                            this.add(ChartEntity(data.netHashFormat, data.formatNetHashUnit, 0, null, "#FEC022"))
                        }, 2, 0, calcParams, "day", xValues, false, true)
                // The number of x-axis positions comes from the formatted net hash series; a null
                // series gives 0.
                val netHashFormatSize = data.netHashFormat?.size ?: 0
                val xAxisData = XAxisData(xValues, "day", netHashFormatSize)
                // 取价格图表最大值位数，处理Y轴刻度
                val maxDiffY = (data.formatPrice?.maxOrNull() ?: 1F).let { if (it == 0F) 1F else it }
                var scale = 0
                var value = maxDiffY
                while (value < 1F) {
                    value *= 10
                    scale++
                }
                // The price axis is overridden only when the maximum is below 0.001 (scale at
                // least 3); otherwise the widget's default scaling applies.
                if (scale >= 3) {
                    val decimalValue = (value + 1).toInt() / 10.0.pow(scale)
                    val minYVal = 5 / 10.0.pow(scale)
                    chartData.forceResetYMax(0, decimalValue.coerceAtLeast(minYVal).toFloat())
                    chartData.resetYAxisScale(0, scale)
                }
                // The last argument tells the widget whether prices are shown in thousands.
                binding.poolDetailChartView.setData(chartData, xAxisData, mPoolDetailChart?.formatPriceUnit == "k")
            }
            "pool" -> {
                calcParams[getString(R.string.app_pool_hash_power)] = "0"
                calcParams[getString(R.string.app_price)] = "0"
                val chartData = ChartData(2,
                        mutableListOf<ChartEntity>().apply {
                            this.add(ChartEntity(data.formatPrice, data.formatPriceUnit, 2, arrayOf("#AEF3E5", "#3BE0D9")))
                            this.add(ChartEntity(data.dallavanHashFormat, data.formatPoolHashUnit, 0, null, "#FEC022"))
                        }, 2, 0, calcParams, "day", xValues, false, true)
                // As in the net branch, the x-axis count comes from the net hash series size.
                val netHashFormatSize = data.netHashFormat?.size ?: 0
                val xAxisData = XAxisData(xValues, "day", netHashFormatSize)
                // 取价格图表最大值位数，处理Y轴刻度
                val maxDiffY = (data.formatPrice?.maxOrNull() ?: 1F).let { if (it == 0F) 1F else it }
                var scale = 0
                var value = maxDiffY
                while (value < 1F) {
                    value *= 10
                    scale++
                }
                if (scale >= 3) {
                    val decimalValue = (value + 1).toInt() / 10.0.pow(scale)
                    val minYVal = 5 / 10.0.pow(scale)
                    chartData.forceResetYMax(0, decimalValue.coerceAtLeast(minYVal).toFloat())
                    chartData.resetYAxisScale(0, scale)
                }
                binding.poolDetailChartView.setData(chartData, xAxisData, mPoolDetailChart?.formatPriceUnit == "k")
            }
        }
    }

    private fun displayHashType() {
        binding.txHashType.text = when (mInterval) {
            "net" -> getString(R.string.app_net_hash_power)
            "pool" -> getString(R.string.app_pool_hash_power)
            else -> ""
        }
    }

    /**
     * ZEN and ZEC get a different hash rate unit label from all other coins. The icon falls back
     * to a bundled drawable.
     */
    private fun displayCoin() {
        binding.txCoin.text = mCoin
        ImageUtils.loadImageWithUrl(this, ResourceUtil.getCoinIconUrl(mCoin, 16), binding.imageCoinType, R.drawable.ic_coin_eth)
        binding.txHashrateUnit.text = if ("ZEN" == mCoin || "ZEC" == mCoin) {
            getString(R.string.pm_sol_vs)
        } else {
            getString(R.string.pm_ths_unit)
        }
    }

    /**
     * Returns when the list has not loaded yet or has no entry for mCoin, which leaves whatever
     * the views showed before.
     */
    private fun displayPoolDataByCoin() {
        val poolList = mAllPoolsState ?: return
        val pool = poolList.find { it.coin == mCoin } ?: return
        // 币种信息
        binding.networkStateAlgorithm.setData(pool.miningAlgorithm)
        // FCH shows the current network hash rate while other coins show the seven-day figure. The
        // same value is passed to the interval layout.
        val hashRate = if ("FCH" == mCoin) pool.networkHashRate else pool.networkHashRate7days
        binding.networkStateWholeNetComputation.setData(HashRateFormatUtil.hashRateAndUnit5(pool.coin, hashRate, 2))
        binding.networkStateBlockTime.setData(getBlockTimeFormatText(pool.blockTime))
        binding.networkStateBlockReward.setData("${pool.blockReward} ${pool.coin}")
        binding.miningInfoPayment.setData("${pool.minPaymentAmount} ${pool.coin}")
        // Start and end hours are rendered as whole hours, for example 2 and 6 become
        // "2:00-6:00(HKT)".
        binding.miningInfoPaymentTime.setData("${pool.paymentStartTime}:00-${pool.paymentEndTime}:00(HKT)")
        val autoExchange = pool.canAutoSwitch
        val quickSwitch = pool.canQuickSwitch
        // Each combination of the two flags picks the text of the smart row; the row is hidden
        // only when both flags are false.
        if (autoExchange && quickSwitch) {
            binding.miningInfoSmart.setVisibility(View.VISIBLE)
            binding.miningInfoSmart.setData("${getString(R.string.px_exchange_mode)}, ${getString(R.string.px_smart_change)}")
        } else if (autoExchange && !quickSwitch) {
            binding.miningInfoSmart.setVisibility(View.VISIBLE)
            binding.miningInfoSmart.setData(getString(R.string.px_exchange_mode))
        } else if (!autoExchange && quickSwitch) {
            binding.miningInfoSmart.setVisibility(View.VISIBLE)
            binding.miningInfoSmart.setData(getString(R.string.px_smart_change))
        } else {
            binding.miningInfoSmart.setVisibility(View.GONE)
        }
        val profitTypes = pool.profitTypes
        // For example "FPPS_PLUS" is shown as "FPPS+". A null list is passed on as null.
        binding.miningInfoProfitMode.setData(profitTypes?.joinToString(", ") { it.replace("_PLUS", "+") })
        displayRewardTips(pool.rewardCoins)
        val miningRate = pool.poolHashRate
        binding.chartIntervalLayout.setData(mCoin, hashRate, miningRate)
        // 收益
        when (pool.coin) {
            "LTC" -> {
                val builder = StringBuilder("")
                pool.rewardCoins.forEach {
                    builder.append(" + ${it.unitOutput} ${it.giftCoin}")
                }
                binding.networkStateProfitPer.setData("${pool.unitOutput} ${pool.coin}",null,builder.toString())
            }
            CoinUtil.COIN_BTC -> {
                val builder = StringBuilder("")
                pool.rewardCoins.forEach {
                    if (it.giftCoin == "FB") {
                        builder.append(" + ${it.unitOutput} ${it.giftCoin}")
                    }
                }
                binding.networkStateProfitPer.setData("${pool.unitOutput} ${pool.coin}",null,builder.toString())
            }
            else -> {
                binding.networkStateProfitPer.setData("${pool.unitOutput} ${pool.coin}")
            }
        }
        // The title carries the coin's hash unit.
        binding.networkStateProfitPer.setTitle(getString(R.string.px_unit_output, pool.hashUnit))
    }

    /**
     * An empty list hides the row. Otherwise the names are joined with a full-width comma and " >"
     * is appended; for example DOGE and BEL become "DOGE，BEL >". Each call installs a new click
     * listener that opens mergedMiningUrl.
     */
    private fun displayRewardTips(rewards: List<PoolStateBean.RewardCoin>) {
        if (rewards.isEmpty()) {
            binding.miningInfoMiningReward.visibility = View.GONE
            return
        }
        binding.miningInfoMiningReward.visibility = View.VISIBLE
        val builder = StringBuilder()
        val lastIndex = rewards.size
        for (index in 0 until lastIndex) {
            if (index != 0) {
                builder.append("，")
            }
            builder.append(rewards[index].giftCoin)
        }
        builder.append(" >")
        binding.miningInfoMiningReward.setData(getString(R.string.px_mining_get_reward_tips_2, mCoin, builder))
        binding.miningInfoMiningReward.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (ClickUtils.isFastClick(v)) {
                    return
                }
                mergedMiningUrl?.let { WebActivity.forward2Web(this@PoolDetailActivity, it) }
            }

        })

    }

    private fun displayPoolOtherData(data: PoolStateCoinBean) {
        val coin = data.coin
        val currDiff =data.currDiff
        // The unit is cut out of the full formatted string and appended after a space. When the
        // unit is empty, the string is kept as it is and followed by a trailing space.
        val unit = HashRateFormatUtil.hashRateAndUnit3(currDiff, 2)[1] // 可能为空
        val value = HashRateFormatUtil.hashRateAndUnit2(currDiff, 2)
        binding.networkStateCurrentDifficulty.setData(value.replace(unit, "") + " $unit")
        // 下次预期难度及调整时间，只显示BTC、LTC的
        if (coin == "BTC" || coin == "LTC") {
            binding.networkStateExpectNextDifficulty.visibility = View.VISIBLE
            binding.networkStateNextDifficultyAdjust.visibility = View.VISIBLE
            val nextDiff = data.nextPeriodDiff
            val nextDiffRate = data.nextPeriodDiffFloatRate
            var prefixPlus = ""
            // Only a positive rate gets "+"; a negative rate keeps its own minus. For example a
            // rate of "0.0345" is shown as " (+3.45%)".
            if (BigDecimalUtil.compareWithZero(nextDiffRate) > 0) {
                prefixPlus = "+"
            }
            val nextDiffValue = HashRateFormatUtil.hashRateAndUnit3(nextDiff, 2)
            val nextDiffUnit = nextDiffValue[1] // 可能为空
            val nextDiffValue2 = HashRateFormatUtil.hashRateAndUnit2(nextDiff, 2)
            binding.networkStateExpectNextDifficulty.setData(
                    nextDiffValue2.replace(nextDiffUnit, "") + " $nextDiffUnit",
                    " ($prefixPlus${BigDecimalUtil.mul(nextDiffRate, "100", 2)}%)")

            // getStyleText reads the result as days, hours and minutes at indexes 0 to 2. A null
            // result throws at the !!.
            val date = TimeUtil.formatTime2Date(data.currPeriodRestTime.toLong())
            binding.networkStateNextDifficultyAdjust.setData(getStyleText(date!!))
        } else {
            binding.networkStateExpectNextDifficulty.visibility = View.GONE
            binding.networkStateNextDifficultyAdjust.visibility = View.GONE
        }
        binding.txTotalCoins.text = BigDecimalUtil.formatAmount2Integer(data.coinMined)
        binding.txTotalBlocks.text = data.blockTotal
        binding.txAloneBlocks.text = data.blockOrphan
        // The orphan rate is rounded to two decimals before the percent sign is added.
        binding.txAloneBlocksRate.text = BigDecimalUtil.formatAmount2StringWithScale(data.orphanRate, 2) + "%"
        binding.txLuck3day.text = "${data.luck3days}%"
        binding.txLuck1week.text = "${data.luck7days}%"
        binding.txLuck1month.text = "${data.luck30days}%"
        binding.txLuckTotal.text = "${data.luckTotal}%"
    }

    /**
     * Zero days or hours are left out. Once days are shown the minutes are dropped, while minutes
     * of zero or more are always shown otherwise. For example [2,5,30] gives days and hours only,
     * [0,5,30] gives "5" hours and "30" minutes, and [0,0,0] gives "0" minutes.
     */
    private fun getStyleText(date: LongArray): String {
        val day = getString(R.string.px_day)
        val hour = getString(R.string.px_hour)
        val minute = getString(R.string.px_minute)
        val days = if (date[0] > 0) {
            date[0].toString() + day
        } else {
            ""
        }
        val hours = if (date[1] > 0) {
            date[1].toString() + hour
        } else {
            ""
        }
        val minutes = if (date[2] >= 0) {
            date[2].toString() + minute
        } else {
            ""
        }
        val dateStatus = if (days != "") {
            "$days$hours"
        } else {
            "$days$hours$minutes"
        }
        return dateStatus
    }

    /**
     * Whole hours are discarded by the modulo. For example 150 gives 2 minutes 30 seconds, 600
     * gives 10 minutes with no seconds, 45 gives 45 seconds, and 3700 gives 1 minute 40 seconds.
     */
    private fun getBlockTimeFormatText(time: Long): String {
        val minute = getString(R.string.px_minute)
        val second = getString(R.string.px_second)
        val minuteTime = time % 3600 / 60
        val secondTime = time % 60

        return SpannableStringBuilder().apply {
            if (minuteTime > 0) {
                append(minuteTime.toString())
                append(minute)
                if (secondTime > 0) {
                    append(secondTime.toString())
                    append(second)
                }
            } else {
                append(secondTime.toString())
                append(second)
            }
        }.toString()
    }

    /**
     * An open popup is dismissed first, then a new view and popup are built on every call. Picking
     * a different coin updates mCoin and the header, shows the spinner and reruns all three loads;
     * picking the same coin only closes the popup.
     */
    fun showCoinSelectorPopupWindow() {
        if (mCoinSelectorPopupWindow != null && mCoinSelectorPopupWindow!!.isShowing) {
            mCoinSelectorPopupWindow?.dismiss()
        }
        val coinSelectorlayout = CoinSelectorView(this).apply {
            setData(mPoolList)
            setOnCoinSelectedListener(object : CoinSelectorView.OnCoinSelectedListener {
                override fun onCoinSelected(adapter: RecyclerView.Adapter<*>?, view: View?, position: Int, coin: String) {
                    if (mCoin != coin) {
                        mCoin = coin
                        displayCoin()
                        // The spinner is started by hand because no swipe gesture began this
                        // refresh; getAllPoolState ends it.
                        mSwipeRefreshLayout.isRefreshing = true
                        onSwipeRefresh()
                    }
                    mCoinSelectorPopupWindow?.dismiss()
                }
            })
        }
        mCoinSelectorPopupWindow = PopupWindow(coinSelectorlayout,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true).apply {
            // The popup is focusable, and a background drawable is set so that touches outside it
            // dismiss it.
            setBackgroundDrawable(ColorDrawable())
        }
        mCoinSelectorPopupWindow?.run {
            this.isTouchable = true
            // Dismissal in any way restores the down arrow and hides the mask.
            this.setOnDismissListener {
                binding.txCoin.setDrawableEnd(compatNightIcon(R.drawable.ic_pool_detail_arrow_down))
                binding.maskView.visibility = View.GONE
            }
        }
        // The arrow points up and the mask is shown only while the popup is open.
        binding.txCoin.setDrawableEnd(compatNightIcon(R.drawable.ic_pool_detail_arrow_up))
        mCoinSelectorPopupWindow?.showAsDropDown(binding.rlActionBarContainer, 0, 0)
        binding.maskView.visibility = View.VISIBLE
    }
}
