/*
 * Shows a smart-mining pool page for one coin: current hashrate, mining mode, per-coin profits,
 * reward tips and a multi-coin hashrate chart. A refresh (swipe, account change, coin change or
 * requestData) clears pending Rx requests and starts four independent loads: the mining mode, the
 * user pool data, the pool pricing rewards and the chart. The Rx loads register their Disposables
 * in one shared CompositeDisposable. The user pool data runs as a coroutine Job that is cancelled
 * before each new start. The selected coin, area and chart interval are fields shared by these
 * loads, so they must be updated before the load that reads them is restarted.
 */
package com.dallavan.pool.main.pool.pool

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope
import com.dallavan.pool.R
import com.dallavan.pool.api.IPoolApi
import com.dallavan.pool.api.PoolApi
import com.dallavan.pool.base.extensions.collectLatestLifecycleFlow
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.base.extensions.screenWidth
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.http.ApiException
import com.dallavan.pool.base.http.HttpRequestManager
import com.dallavan.pool.base.hybrid.WebActivity
import com.dallavan.pool.base.network.BizException
import com.dallavan.pool.base.network.getOrThrow
import com.dallavan.pool.databinding.FragmentPoolSmartBinding
import com.dallavan.pool.main.home.OnSwipeRefreshEvent
import com.dallavan.pool.modules.miner.setting.MiningSettingActivity
import com.dallavan.pool.modules.miner.setting.smartmining.SmartPoolSettingActivity
import com.dallavan.pool.modules.pool.pool.BasePoolPageFragment
import com.dallavan.pool.modules.pool.smartmining.SmartMiningDailyProfitActivity
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.model.accountmanage.ProfitCoinData
import com.dallavan.pool.model.bean.PoolPricingBean
import com.dallavan.pool.model.bean.SmartMiningHashrateChartBean
import com.dallavan.pool.model.bean.UserPoolHomeBean
import com.dallavan.pool.model.serializer.zendeskArticlesDataStore
import com.dallavan.pool.utils.BigDecimalUtil
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.CoinUtil
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.widget.chart.ChartData
import com.dallavan.pool.widget.chart.ChartEntity
import com.dallavan.pool.widget.chart.ChartWidget
import com.dallavan.pool.widget.chart.XAxisData
import com.dallavan.pool.widget.dialog.CommonExplainDialogFragment
import com.dallavan.pool.widget.textview.AutofitTextViewWithCustomFont
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import com.dallavan.pool.event.ModifyProfitCoinEvent
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SmartPoolFragment : BasePoolPageFragment<FragmentPoolSmartBinding>(), View.OnClickListener {
    /**
     * Filled from the zendesk articles DataStore in dealArguments. It is handed to
     * WebActivity.forward2Web when the reward detail link is tapped, and it stays null until the
     * first emission arrives.
     */
    private var giftCoin: String? = null
    /**
     * Set in getChartData's onSubscribe so the interval listener can cancel only the chart request
     * in flight.
     */
    private var mChartObservable: Disposable? = null
    private var mUserPoolObservable: Disposable? = null
    private var mUserPoolJob: Job? = null
    /**
     * Chart interval sent to getSmartMiningHashrateChart and passed to ChartData and XAxisData. It
     * is replaced by the interval layout's click callback.
     */
    private var mInterval = "min"
    /**
     * Area passed to fetchSmartMiningPoolData and the address layout. It is reset to empty
     * whenever the coin is not "BTC".
     */
    private var mArea = ""
    /**
     * Holds every Rx request started here; clear() disposes them all but leaves the container
     * usable for the next refresh.
     */
    private val disposables = CompositeDisposable()

    override fun dealArguments() {
        super.dealArguments()
        // Falls back to BTC both when the "coin" key is absent and when arguments are null.
        mCurrentCoin = arguments?.getString("coin", CoinUtil.COIN_BTC) ?: CoinUtil.COIN_BTC
        // Collected for the fragment's lifecycle, so giftCoin follows every DataStore update, not
        // just the first value.
        collectLatestLifecycleFlow(requireActivity().zendeskArticlesDataStore.data) {
            giftCoin = it.giftCoin
        }
    }

    override fun initViews() {
        super.initViews()
        // Built once here because the span target (MiningSettingActivity for mCurrentCoin) reads
        // the field at click time, so it does not need rebuilding when the coin changes.
        setNotAddWorkRemind()
        binding.miningAddressLayout.refresh(mCurrentCoin, mArea)
    }

    fun onAccountChanged() {
        // Shows the spinner first; getUserPoolData turns it off through onSwipeRefreshComplete on
        // success or BizException.
        mSwipeRefreshLayout?.isRefreshing = true
        onSwipeRefresh()
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.txMiningRecord -> {
                // Each branch ignores repeated taps reported by ClickUtils.isFastClick.
                if (!ClickUtils.isFastClick(v)) {
                    SmartMiningDailyProfitActivity.jump(requireContext())
                }
            }
            R.id.txCurrentMiningMode -> {
                if (!ClickUtils.isFastClick(v)) {
                    // Without permission the tap is silently dropped and no settings screen opens.
                    if (!UserInfoManager.isHasPermission) {
                        return
                    }
                    SmartPoolSettingActivity.jump(mCurrentCoin)
                }
            }
            R.id.txSeeMiningRewardDetail -> {
                if (!ClickUtils.isFastClick(v)) {
                    // Does nothing until the DataStore has emitted a giftCoin.
                    giftCoin?.let {
                        WebActivity.forward2Web(context, it)
                    }
                }
            }
            else -> {}
        }
    }

    fun onCoinChanged(coin: String) {
        mCurrentCoin = coin
        // Only BTC keeps the chosen area. Switching to any other coin clears it so the next user
        // pool request and address layout use an empty area.
        mArea = if (mCurrentCoin != "BTC") "" else mArea
        // Must run after mArea is adjusted, so the address layout and the following refresh see
        // the same coin/area pair.
        binding.miningAddressLayout.refresh(mCurrentCoin, mArea)
        mSwipeRefreshLayout?.isRefreshing = true
        onSwipeRefresh()
    }

    override fun onSwipeRefresh() {
        // Posted before the reloads start; the requests below do not depend on any handler of this
        // event.
        EventBus.getDefault().post(OnSwipeRefreshEvent())
        // Disposes every pending Rx request, so responses from the previous coin or account cannot
        // overwrite the new ones. The coroutine job is cancelled separately in getUserPoolData.
        disposables.clear()
        getMiningCoins()
        getUserPoolData()
        getPoolPriceData()
        getChartData()
    }

    /**
     * Delivered on the main thread because it writes a TextView. It only arrives after initDatas
     * has registered this fragment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateSmartMiningSettingEvent(event: ModifyProfitCoinEvent) {
        val data = event.data
        // Settings for the "ethereum" pool do not affect this page's mode label.
        if ("ethereum" == data.pool) {
            return
        }
        // Any mode other than "manual" is shown as automatic.
        if ("manual" == data.mode) {
            binding.txCurrentMiningMode.text =
                getString(R.string.pool_smart_mining_user_manual, data.profitCoin)
        } else {
            binding.txCurrentMiningMode.text =
                getString(R.string.pool_smart_mining_user_auto)
        }
    }

    override fun initDatas() {
        // Registration happens here, so ModifyProfitCoinEvent posted before initDatas is not
        // received.
        EventBus.getDefault().register(this)
        binding.txMiningRecord.setOnClickListener(this)
        binding.txCurrentMiningMode.setOnClickListener(this)
        binding.txSeeMiningRewardDetail.setOnClickListener(this)
        // Changing interval restarts only the chart. CompositeDisposable.remove also disposes the
        // old chart request, so a late response for the previous interval cannot replace the new
        // chart.
        binding.chartIntervalLayout.setOnIntervalClickListener {
            mInterval = it
            mChartObservable?.let { disposables.remove(it) }
            getChartData()
        }
        // Changing area restarts only the user pool data; getUserPoolData cancels the previous
        // coroutine itself.
        binding.miningAddressLayout.setOnAreaClickListener {
            mArea = it
            mUserPoolObservable?.let { disposables.remove(it) }
            getUserPoolData()
        }
        binding.miningAddressLayout.setSmartNoticeClickListener {
            if (!ClickUtils.isFastClick(it)) {
                CommonExplainDialogFragment.newInstance(
                    getString(R.string.mining_faq), getString(R.string
                        .pool_smart_mining_notice_desc)
                ).show(childFragmentManager)
            }
        }
        // Rewrites the total entry of the highlight map in place for the touched x index; the
        // chart reads the same map it was given in createChartData.
        binding.smartPoolLineChartView.setOnHighlightCallback(object : ChartWidget.OnHighlightCallback {
            override fun onHighlight(index: Int, chartData: ChartData) {
                val entities = chartData.entities
                if (entities.isEmpty()) {
                    return
                }
                // entities[0] is the ALL series, because createChartData always adds it first. So
                // the total shown is the ALL value at that index.
                val chartEntity = entities[0]
                val yValues = chartEntity.yValues
                if (yValues.isNullOrEmpty()) {
                    return
                }
                // Guards an index past the end of the series, which can happen when other series
                // are longer than ALL.
                if (yValues.size <= index){
                    return
                }
                val value = yValues[index]
                val highlights = chartData.highlights
                // The total key is looked up by its localized string, matching the key written in
                // createChartData.
                if (highlights.isEmpty() || !highlights.containsKey(getString(R.string.totalText))) {
                    return
                }
                val scale = chartEntity.scale
                val unit = chartEntity.unit
                // The value is formatted to the entity's scale (3 in createChartData), then passed
                // through subZeroAndDot, and the unit is appended directly. The unit already
                // carries its leading space from createChartData.
                val formatScale = BigDecimalUtil.formatScale(value.toString(), scale)
                val subZeroAndDot = BigDecimalUtil.subZeroAndDot(formatScale)
                highlights[getString(R.string.totalText)] = "$subZeroAndDot$unit"
            }
        })
    }

    /**
     * Same sequence as onSwipeRefresh except that no OnSwipeRefreshEvent is posted.
     */
    override fun requestData() {
        super.requestData()
        disposables.clear()
        getMiningCoins()
        getUserPoolData()
        getPoolPriceData()
        getChartData()
    }

    private fun getPoolPriceData() {
        HttpRequestManager.createApi(PoolApi::class.java).fetchPoolPricing()
            .compose(HttpRequestManager.createDefaultTransformer(this))
            .subscribe(object : HttpRequestManager.SimpleObserver<HttpResult<PoolPricingBean>>(this) {
                override fun onError(responseThrowable: ApiException.ResponseThrowable?) {
                    toast(responseThrowable?.message)
                }

                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                override fun onSuccess(t: HttpResult<PoolPricingBean>) {
                    // Code 0 is success. Any other code shows the server message and leaves the
                    // current reward tips in place.
                    if (t.code == 0) {
                        val data = t.data ?: return
                        displayRewardTips(data)
                    } else {
                        toast(t.message)
                    }
                }
            })
    }

    private fun displayRewardTips(data: PoolPricingBean) {
        // Cleared before the empty check, so an empty reward list removes the old tips too.
        binding.llRewardContainer.removeAllViews()
        val rewardList = data.reward
        if (rewardList.isEmpty()) {
            return
        }
        // LinkedHashMap keeps coins in order of first appearance. For example, rewards [BTC a, LTC
        // b, BCH c, BTC d] become BTC → [a, d] and BCH → [c], with LTC skipped.
        val map: MutableMap<String, ArrayList<PoolPricingBean.RewardBean>> = LinkedHashMap()
        for (rewardBean in rewardList) {
            val coin = rewardBean.coin
            if ("LTC" == coin) {
                continue
            }
            if (map.containsKey(coin)) {
                map[coin]?.apply {
                    add(rewardBean)
                }
            } else {
                val beanList: ArrayList<PoolPricingBean.RewardBean> = ArrayList()
                beanList.add(rewardBean)
                map[coin] = beanList
            }
        }
        for (coin in map.keys) {
            val beanList = map[coin] ?: continue
            // One tips block per coin. It is inflated with attachToRoot false, then added manually
            // so it is attached before its children are added.
            val rewardTipsLayout: ConstraintLayout = LayoutInflater.from(context).inflate(R
                    .layout.layout_reward_tips_item, binding.llRewardContainer, false) as ConstraintLayout
            binding.llRewardContainer.addView(rewardTipsLayout)
            val title: TextView = rewardTipsLayout.findViewById(R.id.txTitle)
            title.text = getString(R.string.pool_smart_mining_reward_count_title, coin)
            val flow: Flow = rewardTipsLayout.findViewById(R.id.flow)
            for (bean in beanList) {
                val reward = bean.reward
                val giftCoin = bean.gift_coin
                val rewardItem = TextView(context)
                rewardItem.setTextSize(TypedValue.COMPLEX_UNIT_SP,12f)
                rewardItem.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_dot_green,
                    0, 0, 0)
                rewardItem.setCompoundDrawablePadding(4f.dp2px())
                rewardItem.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_color))
                rewardItem.text = "$reward $giftCoin"
                // Flow references its views by id, so each generated TextView needs a unique id
                // before it is added.
                rewardItem.id = ViewCompat.generateViewId()
                // The item must be a child of the same ConstraintLayout as the Flow; Flow then
                // positions it. Adding it only to the Flow would not make it visible.
                rewardTipsLayout.addView(rewardItem)
                flow.addView(rewardItem)
            }
        }
    }

    private fun setNotAddWorkRemind() {
        val str = getString(R.string.smart_mining_set_notice)
        val clickStr = getString(R.string.viewText)
        // The "*" in the localized text marks where the clickable label goes. If there is no "*",
        // the TextView keeps its layout text.
        val indexOf = str.indexOf("*")
        if (indexOf != -1) {
            // Span offsets use the index of the first "*" in the original string, which is still
            // correct after replacement. For example, "Tap * to set" with "View" has "*" at 4, so
            // both spans cover 4..8.
            val builder: SpannableStringBuilder = SpannableStringBuilder(str.replace("*",
                clickStr))
            val colorSpan: ForegroundColorSpan = ForegroundColorSpan(ContextCompat.getColor(requireContext(), R
                    .color
                    .view_link))
            builder.setSpan(colorSpan, indexOf, indexOf + clickStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            val clickableSpan: ClickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    if (!ClickUtils.isFastClick(widget)) {
                        MiningSettingActivity.jump(mCurrentCoin)
                    }
                }

                override fun updateDrawState(ds: TextPaint) {
                    // Keeps the link colored by the ForegroundColorSpan but not underlined.
                    ds.isUnderlineText = false
                }
            }
            builder.setSpan(clickableSpan, indexOf, indexOf + clickStr.length, Spanned
                .SPAN_EXCLUSIVE_EXCLUSIVE)
            binding.txConfigSmartMining.text = builder
            // LinkMovementMethod is what routes taps to the ClickableSpan. The transparent
            // highlight color removes the press tint on the link.
            binding.txConfigSmartMining.movementMethod = LinkMovementMethod.getInstance()
            binding.txConfigSmartMining.highlightColor = ContextCompat.getColor(requireContext(), android.R.color
                .transparent)
        }
    }

    private fun getMiningCoins() {
        // Uses the current account id, so an account change followed by a refresh reloads the mode
        // for the new account.
        HttpRequestManager.createApi(PoolApi::class.java).getMinerCoins(UserInfoManager.id)
            .compose(HttpRequestManager.createDefaultTransformer(this))
            .subscribe(object : HttpRequestManager.SimpleObserver<HttpResult<ProfitCoinData>>(this) {
                override fun onError(responseThrowable: ApiException.ResponseThrowable?) {
                    toast(responseThrowable?.message)
                }

                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                override fun onSuccess(t: HttpResult<ProfitCoinData>) {
                    if (t.code == 0) {
                        val data = t.data ?: return
                        // Only the bitcoin mode is read. "manual" shows data.bitcoin as the chosen
                        // coin, and any other mode shows the automatic label.
                        if ("manual" == data.mode.bitcoin) {
                            val bitcoin = data.bitcoin
                            binding.txCurrentMiningMode.text =
                                this@SmartPoolFragment.getString(R.string.pool_smart_mining_user_manual, bitcoin)
                        } else {
                            binding.txCurrentMiningMode.text =
                                this@SmartPoolFragment.getString(R.string.pool_smart_mining_user_auto)
                        }
                    } else {
                        toast(t.message)
                    }
                }
            })
    }

    private fun getChartData() {
        HttpRequestManager.createApi(PoolApi::class.java).getSmartMiningHashrateChart(mInterval)
            .compose(HttpRequestManager.createDefaultTransformer(this))
            .subscribe(object : HttpRequestManager.SimpleObserver<HttpResult<SmartMiningHashrateChartBean>>(this) {
                override fun onError(responseThrowable: ApiException.ResponseThrowable?) {
                    toast(responseThrowable?.message)
                }

                override fun onSubscribe(d: Disposable) {
                    // Recorded before adding, so a later interval change can remove exactly this
                    // request.
                    mChartObservable = d
                    disposables.add(d)
                }

                override fun onSuccess(t: HttpResult<SmartMiningHashrateChartBean>) {
                    if (t.code == 0) {
                        val data = t.data ?: return
                        createChartData(data)
                    } else {
                        toast(t.message)
                    }
                }
            })
    }

    private fun createChartData(userPoolHashRateChartBean: SmartMiningHashrateChartBean) {
        val data = userPoolHashRateChartBean.data
        // An empty response leaves the previous chart and title row untouched.
        if (data.isEmpty()) {
            return
        }
        var unit = userPoolHashRateChartBean.unit
        // Prefixes a space only when a unit exists. For example, "TH/s" becomes " TH/s" and an
        // empty unit stays empty.
        unit = if (unit.isNotEmpty()) " $unit" else unit
        // Insertion order decides how highlight rows are listed: chart_now, then the coins found
        // in BTC, BCH, BSV, FCH order, then the total.
        val highlights = LinkedHashMap<String, String>()
        highlights[getString(R.string.chart_now)] = "0"
        // The ALL series is required. Without it, nothing is redrawn and the old title row is
        // kept, because removeAllViews comes after this check.
        val bean = data.find { it.coin == "ALL"} ?: return
        binding.llChartTitle.removeAllViews()
        val chartEntities = ArrayList<ChartEntity>()
        val yAxisAllData = bean.hashrate
        val chartEntityAll = ChartEntity(yAxisAllData, unit, 3, arrayOf("#AEF3E5", "#3BE0D9"))
        chartEntities.add(chartEntityAll)
        addChartTitleItemView("ALL")

        // Each optional coin adds a line, a highlight row and a legend entry only when the
        // response contains it. Legend order therefore matches line order.
        data.find { it.coin == "BTC" }?.apply {
            val chartEntity = ChartEntity(this.hashrate, unit, 3, null, "#FEC022")
            chartEntities.add(chartEntity)
            highlights["BTC"] = "0"
            addChartTitleItemView("BTC")
        }
        data.find { it.coin == "BCH" }?.apply {
            val chartEntity = ChartEntity(this.hashrate, unit, 3, null, "#48CC75")
            chartEntities.add(chartEntity)
            highlights["BCH"] = "0"
            addChartTitleItemView("BCH")
        }
        data.find { it.coin == "BSV" }?.apply {
            val chartEntity = ChartEntity(this.hashrate, unit, 3, null, "#299797")
            chartEntities.add(chartEntity)
            highlights["BSV"] = "0"
            addChartTitleItemView("BSV")
        }

        data.find { it.coin == "FCH" }?.apply {
            val chartEntity = ChartEntity(this.hashrate, unit, 3, null, "#63D5EE")
            chartEntities.add(chartEntity)
            highlights["FCH"] = "0"
            addChartTitleItemView("FCH")
        }

        // Placeholder value; the highlight callback replaces it with the ALL value at the touched
        // index.
        highlights[getString(R.string.totalText)] = "0"
        val chartData = ChartData(1, chartEntities, 0, 0, highlights, mInterval, userPoolHashRateChartBean
            .start)
        // The x-axis length is taken from the ALL series. For example, 60 ALL points give 60 x
        // positions whatever the other series contain.
        val xAxisData = XAxisData(userPoolHashRateChartBean.start, mInterval, bean.hashrate.size)
        binding.smartPoolLineChartView.setData(chartData, xAxisData)
    }

    private fun addChartTitleItemView(coin: String) {
        val textView = TextView(context)
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams
            .WRAP_CONTENT)
        textView.compoundDrawablePadding = 4f.dp2px()
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        when (coin) {
            "ALL" -> {
                textView.setTextColor(ContextCompat.getColor(textView.context, R.color.chart_all))
                textView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_dot_all, 0, 0, 0)
                // ALL is always the first legend item, so it gets no start margin; every coin
                // after it is spaced 8dp.
                params.marginStart = 0
                // The ALL legend uses the same localized total label as the highlight key.
                textView.text = getString(R.string.totalText)
            }
            "BCH" -> {
                textView.setTextColor(ContextCompat.getColor(textView.context, R.color.chart_bch))
                textView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_dot_bch, 0, 0, 0)
                params.marginStart = 8f.dp2px()
                textView.text = coin
            }
            "BSV" -> {
                textView.setTextColor(ContextCompat.getColor(textView.context, R.color.chart_bsv))
                textView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_dot_bsv, 0, 0, 0)
                params.marginStart = 8f.dp2px()
                textView.text = coin
            }
            "BTC" -> {
                textView.setTextColor(ContextCompat.getColor(textView.context, R.color.chart_btc))
                textView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_dot_btc, 0, 0, 0)
                params.marginStart = 8f.dp2px()
                textView.text = coin
            }
            "FCH" -> {
                textView.setTextColor(ContextCompat.getColor(textView.context, R.color.chart_fch))
                textView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_dot_fch, 0, 0, 0)
                params.marginStart = 8f.dp2px()
                textView.text = coin
            }
            else -> {}
        }
        binding.llChartTitle.addView(textView, params)

    }

    private fun getUserPoolData() {
        // Cancels the previous request so only the latest coin/area result is displayed.
        // Cancellation is needed because disposables.clear() does not reach this coroutine.
        mUserPoolJob?.cancel()
        // Tied to lifecycleScope, so the job is also cancelled when the fragment's lifecycle is
        // destroyed.
        mUserPoolJob = lifecycleScope.launch {
            try {
                val result = IPoolApi.API.fetchSmartMiningPoolData(mCurrentCoin, mArea).getOrThrow()
                logD(TAG, "by Coin = $result")
                // Ends the swipe indicator on this request alone, even though the other three
                // loads may still be running.
                onSwipeRefreshComplete()
                displayUserPoolData(result)
            } catch (e: BizException) {
                onSwipeRefreshComplete()
                toast(e.message)
                e.printStackTrace()
            }
        }
    }


    private fun displayUserPoolData(data: UserPoolHomeBean) {
        val hashRate = data.hashRate10min
        // Finds any coin with a positive total profit, despite the variable name.
        val profit24hour = data.profits?.firstOrNull { BigDecimalUtil.compareWithZero(it.profitTotal) > 0 }
        val hasProfit = profit24hour != null
        // The configure-miner prompt and tall header appear only when the 10-minute hashrate is
        // not positive and no coin has earned anything. Either hashrate or profit switches to the
        // compact header.
        if (BigDecimalUtil.compareWithZero(hashRate) <= 0 && !hasProfit) {
            binding.llConfigMiner.visibility = View.VISIBLE
            binding.imageHeaderBg.setImageResource(R.drawable.img_my_account_first_bg)
            val layoutParams = binding.imageHeaderBg.layoutParams
            // Height scales with screen width at 325/375. For example, a 1080px screen gives
            // 1080*325/375 = 936px.
            layoutParams.height = screenWidth() * 325 / 375
            binding.imageHeaderBg.layoutParams = layoutParams
        } else {
            binding.llConfigMiner.visibility = View.GONE
            binding.imageHeaderBg.setImageResource(R.drawable.img_my_account_bg)
            val layoutParams = binding.imageHeaderBg.layoutParams
            // With the same 1080px width, 1080*210/375 = 604.8, which integer division truncates
            // to 604px.
            layoutParams.height = screenWidth() * 210 / 375
            binding.imageHeaderBg.layoutParams = layoutParams
        }
        binding.chartIntervalLayout.setData(mCurrentCoin, hashRate, data.hashRate1hour, data.hashRate1day)
        // The second argument is an empty string here, not mArea; the area itself is applied
        // through refresh in onCoinChanged and initViews.
        binding.miningAddressLayout.setData(mCurrentCoin, "", data.quickSwitchStratumUrl, null, data
            .backupQuickSwitchStratumPorts)
        displayProfit(data)
    }

    private fun displayProfit(data: UserPoolHomeBean) {
        // Both containers are cleared first, so a refresh replaces rows instead of appending, and
        // null or empty profits leave both empty.
        binding.ll24hProfitContainer.removeAllViews()
        binding.llHistoryProfitContainer.removeAllViews()
        val profits = data.profits
        if (profits.isNullOrEmpty()) {
            return
        }
        val inflate = LayoutInflater.from(context)
        // Each profit entry adds one row to the 24h container and one to the history container, in
        // the same order, so the two lists stay aligned by coin.
        for (profit in profits) {
            val coin = profit.coin
            val profit24 = profit.profit24hour
            val itemView = inflate.inflate(R.layout.layout_24h_profit_item, binding.ll24hProfitContainer, false)
            val tx24hProfit: AutofitTextViewWithCustomFont = itemView.findViewById(R.id.txProfit)
            val tx24hProfitCoinUnit: TextView = itemView.findViewById(R.id.txCoinUnit)
            tx24hProfit.text = profit24
            tx24hProfitCoinUnit.text = coin
            binding.ll24hProfitContainer.addView(itemView)

            val historyProfit = profit.profitTotal
            val historyProfitItemView = inflate.inflate(R.layout.layout_history_profit_item, binding
                .llHistoryProfitContainer, false)
            val txHistoryProfit: AutofitTextViewWithCustomFont = historyProfitItemView.findViewById(R.id.txProfit)
            val txHistoryCoinUnit: TextView = historyProfitItemView.findViewById(R.id.txCoinUnit)
            txHistoryProfit.text = historyProfit
            txHistoryCoinUnit.text = coin
            binding.llHistoryProfitContainer.addView(historyProfitItemView)
        }
    }

    companion object {
        /**
         * Log tag used by logD in getUserPoolData.
         */
        const val TAG = "SmartPoolFragment"
        /**
         * The coin is passed under the "coin" key, which dealArguments reads back.
         */
        fun newInstance(coin: String): SmartPoolFragment {
            val fragment = SmartPoolFragment()
            val bundle = Bundle()
            bundle.putString("coin", coin)
            fragment.arguments = bundle
            return fragment
        }
    }
}
