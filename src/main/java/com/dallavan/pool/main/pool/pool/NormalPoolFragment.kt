/*
 * Displays one coin's pool dashboard: earnings, gift-coin rewards, a hashrate chart with a live
 * time zone label, and the mining address block. requestDatas and onSwipeRefresh both start three
 * independent loads. The pool summary and the gift coin list run as coroutines on lifecycleScope.
 * The hashrate chart runs as an Rx subscription whose Disposable is kept so it can be cancelled.
 * mCurrentCoin, mInterval and mArea are the shared inputs to these requests, and each listener
 * that changes one of them reloads only what depends on it; Compose state fields connect the view
 * clicks to the two income dialogs in composeView, and TimeZoneUtil's clock job is started and
 * stopped as the page is shown and hidden.
 */
package com.dallavan.pool.main.pool.pool

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.doOnPreDraw
import androidx.lifecycle.lifecycleScope

import com.dallavan.pool.R
import com.dallavan.pool.api.IPoolApi
import com.dallavan.pool.api.PoolApi
import com.dallavan.pool.base.extensions.collectLatestLifecycleFlow
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.base.extensions.screenWidth
import com.dallavan.pool.base.extensions.setDrawableEnd
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.http.ApiException
import com.dallavan.pool.base.http.HttpRequestManager
import com.dallavan.pool.base.hybrid.WebActivity
import com.dallavan.pool.base.network.BizException
import com.dallavan.pool.base.network.getOrThrow
import com.dallavan.pool.databinding.FragmentPoolNormalBinding
import com.dallavan.pool.main.home.OnSwipeRefreshEvent
import com.dallavan.pool.main.miner.guide.AddMinerGuideActivity
import com.dallavan.pool.main.miner.setting.HashRateChangeAlertActivity
import com.dallavan.pool.main.pool.record.RevenueRecordActivity
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.model.bean.UserPoolHashRateChartBean
import com.dallavan.pool.model.bean.UserPoolHomeBean
import com.dallavan.pool.model.serializer.zendeskArticlesDataStore
import com.dallavan.pool.modules.pool.IncomeDialog
import com.dallavan.pool.modules.pool.IncomeItem
import com.dallavan.pool.ui.theme.PoolTheme
import com.dallavan.pool.utils.AppModule
import com.dallavan.pool.utils.BigDecimalUtil
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.ClickUtils.setOnSingleClickListener
import com.dallavan.pool.utils.CoinUtil
import com.dallavan.pool.utils.storeGiftCoinMap
import com.dallavan.pool.utils.LanguageUtil
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.widget.chart.ChartData
import com.dallavan.pool.widget.chart.ChartEntity
import com.dallavan.pool.widget.chart.ChartWidget
import com.dallavan.pool.widget.chart.TimeZoneUtil
import com.dallavan.pool.widget.chart.XAxisData
import com.dallavan.pool.widget.dialog.CommonExplainDialogFragment
import com.dallavan.pool.widget.dialog.CommonMoreDialogFragment

import io.reactivex.disposables.Disposable

import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus

import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.model.GuidePage
import com.app.hubert.guide.model.HighLight

class NormalPoolFragment : BasePoolPageFragment<FragmentPoolNormalBinding>() {
    /**
     * Last chart response. The highlight callback reads it to look up active worker counts by
     * point index, and it is reset to null when the interval changes so a stale array is never
     * indexed.
     */
    private var mUserPoolHashRateChartBean: UserPoolHashRateChartBean? = null
    /**
     * Value from the data store, passed to WebActivity.forward2Web when the reward detail link is
     * tapped; that tap does nothing while it is still null.
     */
    private var giftCoin: String? = null
    /**
     * Gift coin names for mCurrentCoin from the last gift coin response; used to build the reward
     * entries and forwarded to RevenueRecordActivity.
     */
    private var coinGifts: Array<String?>? = null

    /**
     * Interval sent with the chart request; "min" also leaves out the active worker tooltip row.
     */
    private var mInterval: String = "min"
    /**
     * Selected region for the pool summary request; "" is the common region.
     */
    private var mArea: String = ""
    private var mUserPoolObservable: Disposable? = null
    private var mChartObservable: Disposable? = null

    /**
     * Set true by the "more" buttons and false by the dialog's onDismiss; the Compose content
     * watches it to open the matching IncomeDialog.
     */
    private var showMore24hDialog by mutableStateOf(false)
    private var showMoreTotalDialog by mutableStateOf(false)
    /**
     * Rows for the two income dialogs, rebuilt from giftProfits on each pool summary response for
     * LTC and BTC.
     */
    private var incomeList24 by mutableStateOf<List<IncomeItem>>(emptyList())
    private var incomeListTotal by mutableStateOf<List<IncomeItem>>(emptyList())

    companion object {

        const val TAG = "NormalPoolFragment"
        // The coin travels in the "coin" argument, which getBundleData reads back, falling back to
        // BTC when it is absent.
        fun newInstance(coin: String): NormalPoolFragment {
            val fragment = NormalPoolFragment()
            val args = Bundle()
            args.putString("coin", coin)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getBundleData() {
        super.getBundleData()
        mCurrentCoin = mBundle?.getString("coin", CoinUtil.COIN_BTC) ?: CoinUtil.COIN_BTC
        // Keeps giftCoin updated with each emission of the data store while the lifecycle-bound
        // collection runs.
        collectLatestLifecycleFlow(requireActivity().zendeskArticlesDataStore.data) {
            giftCoin = it.giftCoin
        }
    }

    /**
     * Posts OnSwipeRefreshEvent for other listeners, then calls clearDisposable before reissuing
     * all three loads so the chart subscription registered earlier is not left running.
     */
    override fun onSwipeRefresh() {
        EventBus.getDefault().post(OnSwipeRefreshEvent())
        clearDisposable()
        getUserPoolData()
        getGiftCoins()
        getChartData()
    }

    override fun initializeView() {
        super.initializeView()

        setNotAddWorkRemind()
        binding.miningAddressLayout.refresh(mCurrentCoin, mArea)

        // Each dialog gets its own remembered state. The LaunchedEffect blocks copy the
        // fragment-level flags into it whenever they change. onDismiss writes false back, so the
        // next tap on a "more" button changes the key again and reopens the dialog.
        binding.composeView.setContent {
            PoolTheme {
                val showDialog24h = remember { mutableStateOf(false) }
                val showDialogTotal = remember { mutableStateOf(false) }

                LaunchedEffect(showMore24hDialog) {
                    showDialog24h.value = showMore24hDialog
                }

                LaunchedEffect(showMoreTotalDialog) {
                    showDialogTotal.value = showMoreTotalDialog
                }

                IncomeDialog(
                    showDialog = showDialog24h,
                    title = getString(R.string.profit_distribution),
                    incomeList = incomeList24,
                    onDismiss = { showMore24hDialog = false }
                )
                IncomeDialog(
                    showDialog = showDialogTotal,
                    title = getString(R.string.income_distribution),
                    incomeList = incomeListTotal,
                    onDismiss = { showMoreTotalDialog = false }
                )
            }
        }
    }

    /**
     * Unit labels and the time zone display are set before the requests because they depend only
     * on mCurrentCoin and mInterval, not on any response.
     */
    override fun requestDatas() {
        super.requestDatas()
        displayCoinUnit()
        displayChartOfTimeZone()
        clearDisposable()
        getUserPoolData()
        getGiftCoins()
        getChartData()
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.txMiningRecord -> {
                // Each branch is guarded by ClickUtils.isFastClick so rapid repeated taps do not
                // open two screens.
                if (ClickUtils.isFastClick(v)) return
                // The current coin is passed twice, where a reward entry passes its gift coin name
                // in the second position, along with all gift coin names.
                RevenueRecordActivity.jump(requireContext(), mCurrentCoin, mCurrentCoin, coinGifts)
            }
            R.id.txHashrateWarn -> {
                if (ClickUtils.isFastClick(v)) return
                // Without the permission the tap is ignored without any message.
                if (!UserInfoManager.isHasPermission()) return
                HashRateChangeAlertActivity.jump(mCurrentCoin)
            }
            R.id.txSeeMiningRewardDetail -> {
                if (ClickUtils.isFastClick(v)) return
                giftCoin?.let {
                    WebActivity.forward2Web(context, it)
                }
            }
        }
    }

    /**
     * Builds the first guide page, which highlights imgMoreGuide and places the arrow under it.
     */
    private fun generateGiftMoreGuide(): GuidePage {
        return GuidePage.newInstance()
            .setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.black70))
            .setEverywhereCancelable(false)
            .addHighLight(binding.imgMoreGuide, HighLight.Shape.ROUND_RECTANGLE, 16, 0, null)
            .setLayoutRes(R.layout.view_guide_detail, R.id.tvContent)
            .setOnLayoutInflatedListener { view, controller ->
                val location = IntArray(2)
                // Screen coordinates are read when the guide layout inflates, so they reflect
                // where the anchor is laid out at that moment.
                binding.imgMoreGuide.getLocationOnScreen(location)
                val imgArrow = view.findViewById<ImageView>(R.id.img_arrow)
                view.findViewById<TextView>(R.id.tvContent).text = getString(R.string.mining_reward_hint_income)
                (imgArrow.layoutParams as LinearLayout.LayoutParams).let {
                    logD(TAG, "Guide location: ${location[0]}, ${location[1]}")
                    logD(TAG, "Guide location: ${binding.imgMoreGuide.height}")
                    // Place the arrow just below the highlighted view
                    it.topMargin = location[1] + binding.imgMoreGuide.height + dp2px(18f)
                    // Assigning the params back applies the new margin. Example: for an anchor at
                    // y = 600 px that is 60 px tall, with 18dp = 54 px, the arrow's top margin is
                    // 714 px.
                    imgArrow.layoutParams = it
                }
            }
    }

    /**
     * Second guide page, which highlights the mining reward container; its text goes into tv_tips
     * rather than the tvContent view named in setLayoutRes.
     */
    private fun generateGiftRecordGuide(): GuidePage {
        return GuidePage.newInstance()
            .setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.black70))
            .setEverywhereCancelable(false)
            .addHighLight(binding.rlMiningRewardContainer, HighLight.Shape.ROUND_RECTANGLE, 16, 0, null)
            .setLayoutRes(R.layout.view_guide_detail, R.id.tvContent)
            .setOnLayoutInflatedListener { view, controller ->
                val location = IntArray(2)
                binding.rlMiningRewardContainer.getLocationOnScreen(location)
                val tvContent = view.findViewById<TextView>(R.id.tv_tips)
                tvContent.text = getString(R.string.mining_reward_hint_looking)
                val imgArrow = view.findViewById<ImageView>(R.id.img_arrow)
                (imgArrow.layoutParams as LinearLayout.LayoutParams).let {
                    // Same rule as the first page: the container's screen y plus its height plus
                    // 18dp.
                    it.topMargin = location[1] + binding.rlMiningRewardContainer.height + dp2px(18f)
                    imgArrow.layoutParams = it
                }
            }
    }

    /**
     * Builds the "not yet added a worker" line, where only the suffix text is colored and
     * tappable.
     */
    private fun setNotAddWorkRemind() {
        val prefix = getString(R.string.not_yet_added_a_worker)
        val suffix = getString(R.string.add_worker)

        val builder = SpannableStringBuilder("$prefix$suffix")
        // Both spans cover [prefix.length, prefix.length + suffix.length). With a 10-character
        // prefix and a 5-character suffix, that is indexes 10 to 14.
        builder.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.primary)),
            prefix.length,
            prefix.length + suffix.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        builder.setSpan(object : ClickableSpan() {

            override fun onClick(widget: View) {
                if (ClickUtils.isFastClick(widget)) return
                // context!! requires the fragment to be attached when the span is tapped.
                AddMinerGuideActivity.forward2AddMinerGuide(context!!, mCurrentCoin)
            }

            override fun updateDrawState(ds: TextPaint) {
                // Leaves the link styled only by the color span, without the default underline.
                ds.isUnderlineText = false
            }
        }, prefix.length, prefix.length + suffix.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val txNotYetAddWorker = binding.txNotYetAddWorker
        txNotYetAddWorker.text = builder
        // A ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
        txNotYetAddWorker.movementMethod = LinkMovementMethod.getInstance()
        // A transparent highlight color hides the flash drawn over the tapped span.
        txNotYetAddWorker.setHighlightColor(
            ContextCompat.getColor(
                requireContext(),
                android.R.color.transparent
            )
        )
    }

    /**
     * The clock job runs only while the page is shown: hiding stops it, and showing restarts the
     * time zone display.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        logD(TAG, "onHiddenChanged")
        if (hidden) {
            TimeZoneUtil.stopClockJob()
        } else {
            displayChartOfTimeZone()
        }
    }

    override fun onPause() {
        super.onPause()
        logD(TAG, "onPause")
        TimeZoneUtil.stopClockJob()
    }

    override fun onResume() {
        super.onResume()
        logD(TAG, "onResume")
        // A fragment resumed while hidden does not restart the clock; onHiddenChanged does that
        // when it is shown.
        if (isVisible) {
            displayChartOfTimeZone()
        }
    }

    private fun displayCoinUnit() {
        binding.tx24hProfitUnit.text = mCurrentCoin
        binding.txHistoryTotalProfitUnit.text = mCurrentCoin
    }

    private fun displayHashUnit() {
        // ZEC and ZEN use the sol unit string; every other coin uses the h unit.
        binding.txHashrateUnit.text = if (mCurrentCoin == "ZEC" || mCurrentCoin == "ZEN") {
            getString(R.string.sol)
        } else {
            getString(R.string.h)
        }
    }

    override fun registerListener() {
        super.registerListener()
        binding.txMiningRecord.setOnClickListener(this)
        binding.txHashrateWarn.setOnClickListener(this)
        binding.txSeeMiningRewardDetail.setOnClickListener(this)

        // Clears the old chart data first so the highlight callback cannot read worker counts from
        // the previous interval. It then rebuilds the time zone options for the new interval and
        // reloads the chart.
        binding.chartIntervalLayout.setOnIntervalClickListener {
            mUserPoolHashRateChartBean = null
            mInterval = it
            displayChartOfTimeZone()
            removeDisposable(mChartObservable)
            getChartData()
        }

        // A region change reloads only the pool summary, since the chart request does not take
        // mArea.
        binding.miningAddressLayout.setOnAreaClickListener {
            mArea = it
            removeDisposable(mUserPoolObservable)
            getUserPoolData()
        }

        binding.miningAddressLayout.setSmartNoticeClickListener {
            if (ClickUtils.isFastClick(it)) return@setSmartNoticeClickListener
            CommonExplainDialogFragment.newInstance(
                getString(R.string.smart_access), getString(R.string.smart_access_tips)
            ).show(childFragmentManager)
        }

        // Fills the active worker tooltip row for the touched point. That row exists only for
        // intervals other than "min", as set up in createChartData.
        binding.normalPoolLineChartView.setOnHighlightCallback(object :
            ChartWidget.OnHighlightCallback {
            override fun onHighlight(index: Int, chartData: ChartData) {
                mUserPoolHashRateChartBean?.let { bean ->
                    val activeWorkers = bean.active_workers
                    // Returns early when there is no worker array or the index is past its end,
                    // leaving the row at its placeholder value.
                    if (activeWorkers.isNullOrEmpty() || activeWorkers.size <= index) {
                        return
                    }
                    val highlights = chartData.highlights
                    if (highlights.isNotEmpty()) {
                        if (highlights.containsKey(getString(R.string.active_worker))) {
                            // Worker counts are formatted with scale 0 before replacing the row's
                            // value.
                            highlights[getString(R.string.active_worker)] = BigDecimalUtil.formatScale(
                                activeWorkers[index].toString(),
                                0
                            )
                        }
                    }
                }
            }
        })

        // The two "more" buttons only set the Compose flags; the dialogs observe them in the
        // content set in initializeView.
        binding.tv24hGiftMore.setOnClickListener {
            if (ClickUtils.isFastClick(it)) return@setOnClickListener
            showMore24hDialog = true
        }

        binding.tvTotalGiftMore.setOnClickListener {
            if (ClickUtils.isFastClick(it)) return@setOnClickListener
            showMoreTotalDialog = true
        }
    }

    /**
     * Fetches the chart for mCurrentCoin and mInterval. The subscription is recorded in
     * onSubscribe so interval changes and refreshes can cancel it.
     */
    private fun getChartData() {
        HttpRequestManager.createApi(PoolApi::class.java)
            .getUserHashrateChart(mCurrentCoin, mInterval)
            .compose(HttpRequestManager.createDefaultTransformer(this))
            .subscribe(object :
                HttpRequestManager.SimpleObserver<HttpResult<UserPoolHashRateChartBean>>(fragment = this) {
                override fun onSubscribe(d: Disposable) {
                    mChartObservable = d
                    addDisposable(mChartObservable)
                }

                override fun onError(e: ApiException.ResponseThrowable?) {
                    toast(e?.message)
                }

                override fun onSuccess(response: HttpResult<UserPoolHashRateChartBean>) {
                    // A code of 0 means success; any other code shows the server message and
                    // leaves the chart as it was.
                    if (response.code == 0) {
                        mUserPoolHashRateChartBean = response.data
                        createChartData(response.data)
                    } else {
                        toast(response.message)
                    }
                }
            })
    }

    /**
     * Turns the chart response into two series, hashrate and reject rate, plus an ordered set of
     * tooltip rows.
     */
    private fun createChartData(userPoolHashRateChartBean: UserPoolHashRateChartBean?) {
        if (userPoolHashRateChartBean == null) return
        // unit must be non-null here. A non-empty unit gets a leading space, so "TH" becomes " TH"
        // and "" stays "".
        var unit = userPoolHashRateChartBean.unit!!
        unit = if (unit.isNotEmpty()) " $unit" else unit
        val hashrates = userPoolHashRateChartBean.hashrate

        val rejects = userPoolHashRateChartBean.reject_rate

        val chartEntityOfHashrate = ChartEntity(
            hashrates, unit, 3,
            arrayOf("#AEF3E5", "#3BE0D9")
        )
        val chartEntityOfRejects = ChartEntity(
            rejects, "%", 2,
            null, "#FEC022"
        )

        // A linked map keeps the rows in insertion order. Every value starts as "0" and is
        // overwritten when a point is highlighted.
        val highlights = linkedMapOf<String, String>().apply {
            this[getString(R.string.daily_reject_rate)] = "0"
            this[getString(R.string.hashrate)] = "0"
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

        // The x axis is built from the start timestamp, the interval and the number of hashrate
        // points.
        val xAxis = XAxisData(startTS, mInterval, hashrates.size)
        binding.normalPoolLineChartView.setData(chartData, xAxis)
    }

    /**
     * Sets up the time zone label for the current interval. It becomes a picker when more than one
     * time zone description exists and a plain label otherwise; both cases start a running clock
     * text.
     */
    private fun displayChartOfTimeZone() {
        val tvTimezone = binding.tvTimezone
        val descList = TimeZoneUtil.timeZoneDescribes(mInterval)
        if (descList.size > 1) {
            tvTimezone.setDrawableEnd(R.drawable.ic_arrow_down)
            tvTimezone.setOnSingleClickListener {
                val dialog = CommonMoreDialogFragment.newInstance(
                    descList,
                    TimeZoneUtil.timeZoneDescribe(mInterval)
                )
                // A choice updates the shared time zone, restarts the clock text and reloads the
                // chart for the new zone.
                dialog.setOnItemClickListener { i, _ ->
                    TimeZoneUtil.updateTimeZone(i)
                    TimeZoneUtil.timeAndTimeZone(mInterval, lifecycleScope) { timeZone ->
                        if (isBindingAvailable()) {
                            tvTimezone.text = timeZone
                        }
                    }
                    getChartData()
                }
                dialog.show(childFragmentManager)
            }
        } else {
            // An empty listener replaces any picker left from an interval that had several
            // options.
            tvTimezone.setOnSingleClickListener { }
            tvTimezone.setDrawableEnd(0)
        }

        // Started on every call; onPause and onHiddenChanged stop it through
        // TimeZoneUtil.stopClockJob.
        TimeZoneUtil.timeAndTimeZone(mInterval, lifecycleScope) {
            if (isBindingAvailable()) {
                tvTimezone.text = it
            }
        }
    }

    /**
     * Loads the gift coin map for all coins, stores it under "gift_coin_map", and keeps the names
     * for mCurrentCoin.
     */
    private fun getGiftCoins() {
        lifecycleScope.launch {
            try {
                val response = IPoolApi.API.giftCoins().getOrThrow()
                logD(TAG, "Coin's gift: $response")
                storeGiftCoinMap("gift_coin_map", response)

                // A coin missing from the map yields null, which makes displayRewardTips hide the
                // reward container.
                coinGifts = response[mCurrentCoin]?.map { it.gift_coin }?.toTypedArray()
                displayRewardTips(coinGifts)
                logD(TAG, "Gift Coins: ${coinGifts?.joinToString(", ")}")
            } catch (e: BizException) {
                toast(e.message)
            }
        }
    }

    /**
     * Rebuilds the reward entries: one small dotted TextView per gift coin name, each opening the
     * revenue records for that gift coin.
     */
    private fun displayRewardTips(coinGifts: Array<String?>?) {
        if (coinGifts.isNullOrEmpty()) {
            binding.rlMiningRewardContainer.visibility = View.GONE
            return
        }
        binding.rlMiningRewardContainer.visibility = View.VISIBLE
        // Keep the first child and drop previously added reward entries
        if (binding.clRewardContainer.childCount > 1) {
            // With 4 children, removeViews(1, 3) leaves only the first before the new entries are
            // added.
            binding.clRewardContainer.removeViews(1, binding.clRewardContainer.childCount - 1)
        }
        binding.txMiningCoinRewardTitle.text = getString(R.string.record_block_reward, mCurrentCoin, "")
        binding.flowReward.visibility = View.VISIBLE
        coinGifts.forEach { giftCoin ->
            val tvRewardTips = TextView(context)
            tvRewardTips.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            tvRewardTips.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_std_dot, 0, 0, 0)
            tvRewardTips.compoundDrawablePadding = dp2px(4f)
            tvRewardTips.setTextColor(ContextCompat.getColor(requireContext(), R.color.black_point_two))
            tvRewardTips.text = giftCoin
            // Each entry gets a generated id before it is added to both clRewardContainer and
            // flowReward at the end of the loop.
            tvRewardTips.id = ViewCompat.generateViewId()
            tvRewardTips.setOnClickListener {
                if (ClickUtils.isFastClick(it)) return@setOnClickListener
                // The name list is read from the fragment's field at tap time, so it reflects the
                // latest gift coin response.
                RevenueRecordActivity.jump(
                    requireContext(),
                    mCurrentCoin,
                    giftCoin,
                    this@NormalPoolFragment.coinGifts
                )
            }

            binding.clRewardContainer.addView(tvRewardTips)
            binding.flowReward.addView(tvRewardTips)
        }
    }

    /**
     * onSwipeRefreshComplete runs on success and on a BizException alike, so the refresh indicator
     * stops in both cases.
     */
    private fun getUserPoolData() {
        lifecycleScope.launch {
            try {
                val response = IPoolApi.API.getUserPoolHomeByCoin(mCurrentCoin, mArea).getOrThrow()
                logD(TAG, "by Coin = $response")
                onSwipeRefreshComplete()
                displayUserPoolData(response)
            } catch (e: BizException) {
                onSwipeRefreshComplete()
                toast(e.message)
                e.printStackTrace()
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun displayUserPoolData(data: UserPoolHomeBean) {
        val hashRate10min = data.hashRate10min
        val profitTotal = data.profitTotal

        // When both total profit and 10-minute hashrate are zero or negative, the page switches to
        // the not-yet-configured state: the add-miner header and the worker prompt.
        if (BigDecimalUtil.compareWithZero(profitTotal) <= 0 &&
            BigDecimalUtil.compareWithZero(hashRate10min) <= 0
        ) {
            binding.llNotYetConfigMiner.visibility = View.VISIBLE
            binding.imageHeaderBg.setImageResource(R.drawable.bg_header_pool_add)
            binding.imageHeaderBg.layoutParams.let {
                // Height is screen width scaled by 325/375; on a 1080 px screen that is 1080 * 325
                // / 375 = 936 px.
                it.height = screenWidth(this@NormalPoolFragment) * 325 / 375
                binding.imageHeaderBg.layoutParams = it
            }
        } else {
            binding.llNotYetConfigMiner.visibility = View.GONE
            binding.imageHeaderBg.setImageResource(R.drawable.bg_header_pool)
            binding.imageHeaderBg.layoutParams.let {
                // Integer division truncates: 1080 * 210 / 375 = 604.8, stored as 604 px.
                it.height = screenWidth(this@NormalPoolFragment) * 210 / 375
                binding.imageHeaderBg.layoutParams = it
            }
        }

        // Profits are rounded to 8 decimals and then passed through subZeroAndDot before display.
        val profit24hour =
            BigDecimalUtil.subZeroAndDot(BigDecimalUtil.formatScale(data.profit24hour, 8))
        binding.tx24hProfit.text = profit24hour
        binding.txHistoryTotalProfit.text =
            BigDecimalUtil.subZeroAndDot(BigDecimalUtil.formatScale(profitTotal, 8))
        // Gift earnings are shown for LTC in DOGE and for BTC in FB; for any other coin both gift
        // rows are hidden.
        when (mCurrentCoin) {
            "LTC" -> {
                binding.llayout24hGiftProfit.visibility = View.VISIBLE
                binding.tv24hGiftProfit.text = "+${data.giftProfit24hourDoge} DOGE"
                incomeList24 = data.giftProfits.toIncomeItems(true)
                incomeListTotal = data.giftProfits.toIncomeItems(false)
                binding.llayoutTotalGiftProfit.visibility = View.VISIBLE
                binding.tvTotalGiftProfit.text = "+${data.giftProfitTotalDoge} DOGE"
                binding.tvTotalGiftMore.visibility = View.VISIBLE
                binding.tv24hGiftMore.visibility = View.VISIBLE

                // LTC shows both "more" buttons unconditionally, so the guide that points at them
                // is started here.
                initGiftGuide()
            }
            CoinUtil.COIN_BTC -> {
                binding.llayout24hGiftProfit.visibility = View.VISIBLE
                binding.tv24hGiftProfit.text = "+${data.giftProfit24hourFb} FB"
                binding.llayoutTotalGiftProfit.visibility = View.VISIBLE
                binding.tvTotalGiftProfit.text = "+${data.giftProfitTotalFb} FB"
                incomeList24 = data.giftProfits.toIncomeItems(true)
                incomeListTotal = data.giftProfits.toIncomeItems(false)
                // BTC shows the "more" buttons only when there are at least two gift profit
                // entries.
                if (data.giftProfits.isNullOrEmpty() || data.giftProfits.size == 1) {
                    binding.tvTotalGiftMore.visibility = View.GONE
                    binding.tv24hGiftMore.visibility = View.GONE
                } else {
                    binding.tvTotalGiftMore.visibility = View.VISIBLE
                    binding.tv24hGiftMore.visibility = View.VISIBLE
                }
            }
            else -> {
                binding.llayout24hGiftProfit.visibility = View.GONE
                binding.llayoutTotalGiftProfit.visibility = View.GONE
            }
        }

        // Passes the three hashrate windows to the interval layout and the address fields to
        // MiningAddressLayout.
        binding.chartIntervalLayout.setData(
            mCurrentCoin,
            hashRate10min,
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
     * Both guide pages need laid-out anchors. The nested doOnPreDraw waits for each view's next
     * pre-draw, and a zero measured height on imgMoreGuide skips the guide.
     */
    private fun initGiftGuide() {
        // Show the guides only once both anchor views have been laid out
        binding.imgMoreGuide.doOnPreDraw {
            binding.rlMiningRewardContainer.doOnPreDraw {
                if (binding.imgMoreGuide.measuredHeight != 0) {
                    // "pool_gift" is the label NewbieGuide uses to identify this guide; the pages
                    // appear in order, the "more" button first, then the reward container.
                    NewbieGuide.with(requireActivity())
                        .setLabel("pool_gift")
                        .addGuidePage(generateGiftMoreGuide())
                        .addGuidePage(generateGiftRecordGuide())
                        .show()
                }
            }
        }
    }

    /**
     * Switches the page to another coin. It clears the area when it does not apply, refreshes the
     * address tabs and units, shows the spinner and reloads everything through onSwipeRefresh.
     */
    fun onCoinChanged(coin: String) {
        this.mCurrentCoin = coin
        displayCoin()
        displayHashUnit()
        if ("BTC" == coin) {
            // && binds tighter than ||, so for BTC "mideast" is always cleared and "ru" is cleared
            // unless the locale is Russian; for any other coin the area is always cleared.
            if ("mideast" == mArea || "ru" == mArea && !LanguageUtil.isRussia(AppModule.provideContext())) {
                mArea = ""
            }
        } else {
            mArea = ""
        }
        binding.miningAddressLayout.refresh(mCurrentCoin, mArea)
        displayCoinUnit()
        // The spinner is set here because onSwipeRefresh is called directly, not through a swipe
        // gesture.
        mSwipeRefreshLayout.isRefreshing = true
        onSwipeRefresh()
    }

}

/**
 * Maps gift profits to dialog rows using either the 24-hour or the total figure; a null list gives
 * an empty list.
 */
fun List<UserPoolHomeBean.GiftProfit>?.toIncomeItems(is24h: Boolean): List<IncomeItem> =
    this?.map { IncomeItem(it.coin, if (is24h) it.profit24hour else it.profitTotal) } ?: emptyList()
