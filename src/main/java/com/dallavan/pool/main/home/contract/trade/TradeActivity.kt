/*
 * Drives the contract trading screen for one trade pair: a buy/sell order form, an order-book
 * depth view, a pair-picker drawer and two order-list tabs. handleIntent sets the pair and the
 * side. reloadTradeData then fetches the balance detail, the contract balance and the pair
 * configs, and each loader calls refreshTradeInfo, which renders only once every piece needed for
 * the current login state is present. Depth and market detail are polled on Rx intervals, and the
 * pair list is polled while the drawer is open; each restart first disposes the previous timer and
 * request. The price field, the amount field and the seek bar keep each other in step through two
 * TextWatchers and the seek-bar listener. An order passes a login check, a one-time agreement
 * dialog and a login-verification call before it is sent.
 */
package com.dallavan.pool.main.home.contract.trade

import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.dallavan.pool.event.CancelEvent
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.JsonObject
import com.dallavan.pool.R
import com.dallavan.pool.api.ApiService
import com.dallavan.pool.account.UpdateSource
import com.dallavan.pool.account.google.UpdateGoogleActivity
import com.dallavan.pool.account.phone.UpdatePhoneActivity
import com.dallavan.pool.event.LoginEvent
import com.dallavan.pool.base.http.ExceptionHandler.ApiException
import com.dallavan.pool.base.http.HttpClient
import com.dallavan.pool.base.hybrid.BaseHybridActivity
import com.dallavan.pool.base.base.BaseTabFragment
import com.dallavan.pool.base.tab.DynamicTabActivity
import com.dallavan.pool.base.tab.model.TabBean
import com.dallavan.pool.utils.AppContext
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.CoinInfoUtils
import com.dallavan.pool.utils.DensityUtils
import com.dallavan.pool.utils.FontUtil
import com.dallavan.pool.utils.LogUtils
import com.dallavan.pool.utils.NumberUtils
import com.dallavan.pool.utils.PreferenceUtils
import com.dallavan.pool.utils.StatusBarUtil
import com.dallavan.pool.utils.ToastUtil as ToastUtils
import com.dallavan.pool.utils.AccountUtils
import com.dallavan.pool.login.LoginActivity
import com.dallavan.pool.main.home.contract.product.ConfirmAreaDialog
import com.dallavan.pool.main.home.contract.trade.customseekbar.SignSeekBar
import com.dallavan.pool.main.home.contract.trade.depth.DepthLayout
import com.dallavan.pool.main.home.contract.trade.depth.DepthType
import com.dallavan.pool.main.home.contract.trade.order.CurrentOrderFragment
import com.dallavan.pool.main.home.contract.trade.order.OrderRecordFragment
import com.dallavan.pool.main.home.contract.trade.pairs.PairsAdapter
import com.dallavan.pool.main.main.drawer.MyDrawerLayout
import com.dallavan.pool.main.wallet.activity.DepositActivity
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.model.account.LoginData
import com.dallavan.pool.model.cloudmining.trade.ContractBalance
import com.dallavan.pool.model.cloudmining.trade.MarketDetail
import com.dallavan.pool.model.cloudmining.trade.TradePair
import com.dallavan.pool.model.cloudmining.trade.TradePairConfig
import com.dallavan.pool.model.cloudmining.trade.depth.Depth
import com.dallavan.pool.model.wallet.BalanceDetailBean
import com.dallavan.pool.widget.SimpleTextWatcher
import com.dallavan.pool.widget.dialog.Bind2FADialog
import com.dallavan.pool.widget.recyclerview.LinearItemDecoration
import com.dallavan.pool.widget.textview.CustomEditText
import com.dallavan.pool.widget.textview.TextViewWithCustomFont
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.TimeUnit

class TradeActivity : DynamicTabActivity() {
    /**
     * Link opened by image_link. Each market-detail poll sets it and a pair change clears it, so
     * the link button does nothing until the first poll for the new pair succeeds.
     */
    private var detailUrl: String = ""
    /**
     * The next three caches are nulled by reloadTradeData and filled by their loaders.
     * refreshTradeInfo and the trade button treat a null cache as data that has not loaded yet.
     */
    private var contractBalance: ContractBalance? = null
    private var balanceDetail: BalanceDetailBean? = null
    private var tradePairConfigs: MutableList<TradePairConfig>? = null
    /**
     * Each Disposable field holds the current request or timer of one loader, so starting that
     * loader again disposes the previous one before subscribing anew.
     */
    private var contractBalanceDisposable: Disposable? = null
    private var balanceDisposable: Disposable? = null
    private var pairConfigDisposable: Disposable? = null
    private var currentOrderFragment: CurrentOrderFragment? = null
    private var orderRecordFragment: OrderRecordFragment? = null
    private var pairsDisposable: Disposable? = null
    /**
     * Created in initPairsList over tradePairs, a list that startPairsPolling later refills in
     * place.
     */
    private lateinit var pairsAdapter: PairsAdapter
    private lateinit var tradePairs: MutableList<TradePair>
    private var tradeDepthDisposable: Disposable? = null
    private var depthTimerDisposable: Disposable? = null
    /**
     * Current pair. handleIntent sets it and selectTradePair replaces it. It must be set before
     * createFragments, initPairsList or any label update reads it, or the lateinit access throws.
     */
    private lateinit var tradePair: TradePair
    private var marketDisposable: Disposable? = null
    private var marketTimerDisposable: Disposable? = null
    private var pairsTimerDisposable: Disposable? = null
    /**
     * Mirrors tradePair.id. Every polling tick and every order request read it, so it must change
     * together with tradePair.
     */
    private var marketId = ""
    /**
     * Latest price from the market-detail poll.
     */
    private var latestPrice = "0"
    /**
     * Side of the form. It decides which balance, fee rate, hints and seek-bar formula apply.
     */
    private var tradeType = TradeType.Buy
    private var depthType = DepthType.ALL
    /**
     * Depth precision shown in tx_depth_decimals. It starts at the first of the three choices
     * offered by the decimals dialog.
     */
    private var depthDecimals = "0.01"

    /**
     * Order matters: trim the raw text first, then recompute the total and move the seek bar to
     * match the new price.
     */
    private val priceWatcher: TextWatcher = object : SimpleTextWatcher() {
        override fun afterTextChanged(editable: Editable) {
            trimPriceInput(editable)
            updateTradeAmountText()
            updateSeekBarProgress()
        }
    }

    // Drops a leading "." or extra leading zeros and keeps at most two decimal places
    private fun trimPriceInput(editable: Editable) {
        // Works on a snapshot of the text taken before any delete. '.5' loses its leading dot.
        // '05' keeps only its first character and becomes '0'. '1.234' has three decimals, so its
        // last character is removed, giving '1.23'. Changing the Editable inside afterTextChanged
        // runs the watchers again on the shorter text.
        try {
            val value = editable.toString()
            if (value.startsWith(".")) {
                editable.delete(0, 1)
            }
            if (value.length > 1 && value.startsWith("0") && value[1].toString() != ".") {
                editable.delete(1, value.length)
            }
            val pointIndex = value.indexOf(".")
            if (pointIndex != -1) {
                if (pointIndex + 1 < value.length) {
                    val decimals = value.substring(pointIndex + 1)
                    if (decimals.length > 2) {
                        editable.delete(value.length - 1, value.length)
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            // A failing edit is only logged, and the text stays as the deletes already made it.
            e.printStackTrace()
        }
    }

    /**
     * Same order as the price watcher: trim, recompute the total, then sync the seek bar.
     */
    private val amountWatcher: TextWatcher = object : SimpleTextWatcher() {
        override fun afterTextChanged(editable: Editable) {
            trimAmount(editable)
            updateTradeAmountText()
            updateSeekBarProgress()
        }
    }

    /**
     * A leading '0' is removed, so '05' becomes '5' and a lone '0' becomes empty. Text longer than
     * 12 characters loses its last character, so a 13th digit that is typed is dropped.
     */
    private fun trimAmount(editable: Editable) {
        try {
            if (editable.toString().startsWith("0")) {
                editable.delete(0, 1)
            }
            if (editable.length > 12) {
                editable.delete(editable.length - 1, editable.length)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Fetches the contract holding for marketId, which serves as the sell-side available amount
     * and feeds the sell seek-bar math. A non-zero code or a failure shows the error state and a
     * toast and leaves contractBalance null, so refreshTradeInfo keeps waiting.
     */
    private fun loadContractBalance() {
        // Cancels a request still in flight from an earlier call, so only the newest response can
        // land.
        contractBalanceDisposable?.dispose()
        HttpClient.create(ApiService::class.java).getContractBalance(marketId)
            .compose(HttpClient.bindLifecycle(this))
            .subscribe(object : HttpClient.HttpObserver<HttpResult<ContractBalance>>(this) {
                override fun onSubscribe(disposable: Disposable) {
                    // Kept so that a later call or a pair change can cancel this request before
                    // starting another.
                    contractBalanceDisposable = disposable
                }

                override fun onSuccess(response: HttpResult<ContractBalance>) {
                    hideLoading()
                    if (response.code == 0) {
                        contractBalance = response.data
                        // The three loaders can finish in any order. Each calls refreshTradeInfo,
                        // and only the call made after the last response passes the null checks
                        // there.
                        refreshTradeInfo()
                    } else {
                        showError()
                        ToastUtils.show(response.message)
                    }
                }

                override fun onFailure(responseThrowable: ApiException?) {
                    hideLoading()
                    showError()
                    ToastUtils.show(responseThrowable?.message)
                }
            })
    }

    /**
     * Fetches the balance of the pair's money currency, which is the buy-side available balance.
     * Errors are handled as in loadContractBalance.
     */
    private fun loadBalanceDetail() {
        balanceDisposable?.dispose()
        // Keyed by the money currency rather than marketId, so two pairs with the same money
        // currency show the same balance.
        HttpClient.create(ApiService::class.java).getBalanceDetail(tradePair.money)
            .compose(HttpClient.bindLifecycle(this))
            .subscribe(object : HttpClient.HttpObserver<HttpResult<BalanceDetailBean>>(this) {
                override fun onSubscribe(disposable: Disposable) {
                    balanceDisposable = disposable
                }

                override fun onSuccess(response: HttpResult<BalanceDetailBean>) {
                    hideLoading()
                    if (response.code == 0) {
                        balanceDetail = response.data
                        refreshTradeInfo()
                    } else {
                        showError()
                        ToastUtils.show(response.message)
                    }
                }

                override fun onFailure(responseThrowable: ApiException?) {
                    hideLoading()
                    showError()
                    ToastUtils.show(responseThrowable?.message)
                }
            })
    }

    /**
     * The three caches are cleared first so that refreshTradeInfo never mixes the previous pair's
     * data with the new pair's. Balances are fetched only when logged in, because the logged-out
     * view needs only the pair configs.
     */
    private fun reloadTradeData() {
        balanceDetail = null
        contractBalance = null
        tradePairConfigs = null
        if (AccountUtils.isLoggedIn(AppContext.get())) {
            loadBalanceDetail()
            loadContractBalance()
        }
        // Both pollers read marketId on every tick, so marketId must already hold the new pair
        // when they start here.
        startDepthPolling()
        startMarketPolling()
        loadTradePairConfigs()
    }

    /**
     * Loads the configs of all pairs. refreshTradeInfo picks the entry whose id equals
     * tradePair.id to show the fee rate.
     */
    private fun loadTradePairConfigs() {
        pairConfigDisposable?.dispose()
        HttpClient.create(ApiService::class.java).getTradePairConfigs()
            .compose(HttpClient.bindLifecycle(this))
            .subscribe(object : HttpClient.HttpObserver<HttpResult<List<TradePairConfig>>>(this) {
                override fun onSubscribe(disposable: Disposable) {
                    pairConfigDisposable = disposable
                }

                override fun onSuccess(response: HttpResult<List<TradePairConfig>>) {
                    hideLoading()
                    if (response.code == 0) {
                        // The list is stored as returned, and the code here only looks entries up
                        // in it by id.
                        tradePairConfigs = response.data as MutableList<TradePairConfig>
                        refreshTradeInfo()
                    } else {
                        showError()
                        ToastUtils.show(response.message)
                    }
                }

                override fun onFailure(responseThrowable: ApiException) {
                    hideLoading()
                    showError()
                    ToastUtils.show(responseThrowable.message)
                }
            })
    }

    /**
     * Renders the available amount and fee rate for the current side. When logged in, it needs all
     * three caches. When logged out, it needs only the configs and shows '--' for the balance. It
     * then refreshes the total and calls updateBalanceInfo.
     */
    private fun refreshTradeInfo() {
        LogUtils.logger.d(TAG, "displayTradeData")
        val isLoggedIn = AccountUtils.isLoggedIn(AppContext.get())
        if ((isLoggedIn && balanceDetail != null && contractBalance != null && tradePairConfigs != null) ||
            (!isLoggedIn && tradePairConfigs != null)
        ) {
            when (tradeType) {
                TradeType.Buy -> {
                    // Logged out, this shows '-- M', where M is the money currency. Logged in,
                    // available_balance 120.5 reads '120.5 M', and a null balance shows '0 M'.
                    var availableBalance = "-- ${tradePair.money}"
                    if (isLoggedIn) {
                        availableBalance = balanceDetail?.available_balance ?: "0"
                        availableBalance = "$availableBalance ${tradePair.money}"
                    }
                    findViewById<TextViewWithCustomFont>(R.id.tx_available).text =
                        availableBalance
                    val buyFeeRate =
                        tradePairConfigs?.firstOrNull { it.id == tradePair.id }?.buy_fee_rate
                    // The config rate is multiplied by 100 at scale 2 and '%' is appended, so a
                    // rate of 0.002 shows as 0.2 percent. If no config matches the pair, the rate
                    // passed in is null.
                    val feeRatePercent = NumberUtils.formatPrice(NumberUtils.multiplyScaled(buyFeeRate, "100", 2)) + "%"
                    findViewById<TextView>(R.id.tx_trade_fee_rate).text =
                        getString(R.string.buy_fee_rate_format, feeRatePercent)
                }
                TradeType.SELL -> {
                    // The sell side shows the contract amount with the coin label instead of a
                    // money currency.
                    val contractBalanceAmount = contractBalance?.amount ?: "0"
                    findViewById<TextViewWithCustomFont>(R.id.tx_available).text =
                        if (isLoggedIn) "$contractBalanceAmount ${getString(R.string.coin)}" else "-- ${getString(R.string.coin)}"
                    val sellFeeRate =
                        tradePairConfigs?.firstOrNull { it.id == tradePair.id }?.sell_fee_rate
                    val feeRatePercent = NumberUtils.formatPrice(NumberUtils.multiplyScaled(sellFeeRate, "100", 2)) + "%"
                    findViewById<TextView>(R.id.tx_trade_fee_rate).text =
                        getString(R.string.sell_fee_rate_format, feeRatePercent)
                }
            }
            updateTradeAmountText()
            updateBalanceInfo()
        }
    }

    /**
     * Pull-to-refresh reloads the balances (only when logged in) and the configs, restarts the
     * depth poll and refreshes only the order tab on screen. Market polling keeps its own schedule
     * and is not restarted here.
     */
    override fun onRefresh() {
        if (AccountUtils.isLoggedIn(AppContext.get())) {
            loadBalanceDetail()
            loadContractBalance()
        }
        loadTradePairConfigs()
        startDepthPolling()
        // Tab indices follow the fragment order set in createFragments.
        if (currentTab == ORDER_CURRENT_INDEX) {
            currentOrderFragment?.refreshList()
        } else if (currentTab == ORDER_RECORD_INDEX) {
            orderRecordFragment?.triggerRefresh()
        }
    }

    override fun initListeners() {
        super.initListeners()
        // Registers this activity for the CancelEvent and LoginEvent handlers marked with
        // @Subscribe below.
        EventBus.getDefault().register(this)
        // The drawer listener starts pair polling when the pair drawer opens and stops it when the
        // drawer closes.
        findViewById<MyDrawerLayout>(R.id.drawer_layout).addDrawerListener(drawerListener)
        findViewById<TextView>(R.id.tx_title).setOnClickListener(this)
        findViewById<TextView>(R.id.tx_depth_decimals).setOnClickListener(this)
        findViewById<ImageView>(R.id.image_depth_type).setOnClickListener(this)
        findViewById<ImageView>(R.id.image_sub).setOnClickListener(this)
        findViewById<ImageView>(R.id.image_add).setOnClickListener(this)
        // Both watchers stay attached except while seekBarListener writes the amount.
        findViewById<CustomEditText>(R.id.et_price).addTextChangedListener(priceWatcher)
        findViewById<CustomEditText>(R.id.et_amount).addTextChangedListener(amountWatcher)
        findViewById<TextView>(R.id.tx_tab_buy).setOnClickListener(this)
        findViewById<TextView>(R.id.tx_tab_sell).setOnClickListener(this)
        findViewById<SignSeekBar>(R.id.seekbar).setOnProgressChangedListener(seekBarListener)
        findViewById<TextView>(R.id.tx_trade_btn).setOnClickListener(this)
        findViewById<ImageView>(R.id.image_link).setOnClickListener(this)
        findViewById<TextView>(R.id.tx_not_support_trade).setOnClickListener(this)
        findViewById<ImageView>(R.id.image_recharge).setOnClickListener(this)
        findViewById<ImageView>(R.id.image_kline).setOnClickListener(this)
        findViewById<ImageView>(R.id.image_back).setOnClickListener(this)
        // Pull-to-refresh is allowed only while the app bar is fully expanded (offset 0). Once the
        // bar collapses, a running refresh spinner is stopped and the gesture is disabled, so the
        // swipe does not compete with the collapse.
        findViewById<AppBarLayout>(R.id.appbar_layout).addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                if (verticalOffset >= 0) {
                    refreshLayout.isEnabled = true
                } else {
                    refreshLayout.isRefreshing = false
                    refreshLayout.isEnabled = false
                }
            }
        })
        setupIndicator()
        // Tapping a depth row copies its price into the price field. That runs priceWatcher, which
        // recomputes the total and the seek bar. Null or empty content is ignored.
        findViewById<DepthLayout>(R.id.depth_layout).setOnDepthClickListener(object : DepthLayout.OnDepthClickListener {
            override fun onDepthClick(content: String?) {
                if (content == null || content.isEmpty()) {
                    return
                }
                findViewById<CustomEditText>(R.id.et_price).setText(content)
                // Puts the cursor at the end so further typing appends to the price.
                findViewById<EditText>(R.id.et_price).setSelection(findViewById<CustomEditText>(R.id.et_price).text.toString().length)
            }
        })
    }

    /**
     * Value given to the tab base class as the ViewPager offscreen page limit.
     */
    override fun getOffscreenPageLimit() = 1

    /**
     * Shows the loading state and starts the full data load for the pair taken from the Intent.
     */
    override fun initData() {
        showLoading()
        reloadTradeData()
    }

    /**
     * Builds the pair list with the current pair marked and routes taps to selectTradePair. It
     * then seeds the depth view with the pair's own prices, fills in the price, title and side
     * styling, and starts loading.
     */
    override fun initPairsList() {
        super.initPairsList()
        // Starts empty. startPairsPolling refills this same list object, the one handed to the
        // adapter here.
        tradePairs = ArrayList()
        pairsAdapter = PairsAdapter(this, tradePairs, tradePair.id)
        pairsAdapter.setOnItemClickListener(object : PairsAdapter.OnItemClickListener {
            override fun onItemClick(pair: TradePair) {
                findViewById<MyDrawerLayout>(R.id.drawer_layout).closeDrawer(findViewById<FrameLayout>(R.id.fl_trade_pairs))
                selectTradePair(pair)
            }
        })
        findViewById<RecyclerView>(R.id.rv_trade_pairs).adapter = pairsAdapter
        // Shows the pair's price and last_price in the depth view until the first market-detail
        // poll replaces them.
        updateDepth(tradePair.price, tradePair.last_price)
        setTabClickListeners()
        updateTitle()
        updateTabStyles()
        showLoading()
        reloadTradeData()
    }

    /**
     * Puts the pair's formatted price into the price field with the cursor at the end.
     * priceWatcher then updates the total and the seek bar.
     */
    private fun setTabClickListeners() {
        val pairPrice = NumberUtils.formatPrice(tradePair.price)
        findViewById<CustomEditText>(R.id.et_price).setText(pairPrice)
        findViewById<EditText>(R.id.et_price).setSelection(findViewById<CustomEditText>(R.id.et_price).text.toString().length)
    }

    /**
     * Switches the whole screen to another pair. tradePair and marketId are set first because the
     * order tabs, the labels and the pollers restarted by reloadTradeData all read them.
     */
    private fun selectTradePair(selectedPair: TradePair) {
        tradePair = selectedPair
        marketId = tradePair.id
        detailUrl = ""
        currentOrderFragment?.onTradePairChanged(tradePair)
        orderRecordFragment?.updateTradePair(tradePair)
        // Clearing the amount runs amountWatcher, so the total shows '--' until a new amount is
        // entered.
        findViewById<CustomEditText>(R.id.et_amount).setText(null)
        // The listener is removed while the bar resets to 0 and reattached afterwards, so the
        // reset never reaches getProgressOnFinally.
        findViewById<SignSeekBar>(R.id.seekbar).setOnProgressChangedListener(null)
        findViewById<SignSeekBar>(R.id.seekbar).setProgress(0f)
        findViewById<SignSeekBar>(R.id.seekbar).setOnProgressChangedListener(seekBarListener)
        setTabClickListeners()
        updateTitle()
        // Shows '--' for the available amount and the fee until the new pair's data arrives.
        addTabSelectedListener()
        // Drops the old pair's order book so it never appears under the new title.
        findViewById<DepthLayout>(R.id.depth_layout).clear()
        reloadTradeData()
    }

    /**
     * Makes the status bar transparent and extends the action bar beneath it. The bar gets top
     * padding equal to the status-bar height and a total height of that plus 60dp; for example,
     * 72px plus 180px (60dp at 3x density) gives 252px. The cast requires cl_actionbar to sit
     * inside a LinearLayout.
     */
    override fun setupStatusBar() {
        window.statusBarColor = Color.TRANSPARENT
        StatusBarUtil.applyDrawer(window, findViewById<MyDrawerLayout>(R.id.drawer_layout))
        val params = findViewById<ConstraintLayout>(R.id.cl_actionbar).layoutParams as LinearLayout.LayoutParams
        val statusHeight = DensityUtils.getStatusBarHeight(this)
        findViewById<ConstraintLayout>(R.id.cl_actionbar).setPadding(0, statusHeight, 0, 0)
        params.height = statusHeight + DensityUtils.dp2px(60f)
        findViewById<ConstraintLayout>(R.id.cl_actionbar).layoutParams = params
    }

    private fun updateTitle() {
        // The title reads name/money, for example 'A/B'.
        findViewById<TextView>(R.id.tx_title).text = tradePair.name + "/" + tradePair.money
    }

    /**
     * Creates one TabBean per entry of contract_trade_tabs, in array order. The count must match
     * the two fragments built in createFragments.
     */
    override fun createTabBeans(): MutableList<TabBean?>? {
        tabBeans = ArrayList()
        val tabTitles = resources.getStringArray(R.array.contract_trade_tabs)
        for (title in tabTitles) {
            val tabBean = TabBean(title)
            tabBeans?.add(tabBean)
        }
        return tabBeans
    }

    override fun getTabItemLayout() = R.layout.view_tv_divide_tab

    /**
     * The order fixes the tab indices: current orders at ORDER_CURRENT_INDEX 0 and deal records at
     * ORDER_RECORD_INDEX 1, as onRefresh expects. Each fragment receives tradePair under the
     * 'tradePair' argument key, so handleIntent must have set it first.
     */
    override fun createFragments(tabBeans: MutableList<TabBean?>?): MutableList<BaseTabFragment?>? {
        tabFragments = ArrayList()
        currentOrderFragment = CurrentOrderFragment()
        val currentBundle = Bundle()
        currentBundle.putSerializable("tradePair", tradePair)
        currentOrderFragment?.arguments = currentBundle
        tabFragments?.add(currentOrderFragment!!)
        orderRecordFragment = OrderRecordFragment()
        val recordBundle = Bundle()
        recordBundle.putSerializable("tradePair", tradePair)
        orderRecordFragment?.arguments = recordBundle
        tabFragments?.add(orderRecordFragment!!)
        return tabFragments
    }

    /**
     * Both extras are cast without a null check. The starting Intent must therefore carry a
     * TradeType under EXTRA_TRADE_TYPE and a TradePair under 'tradePair', or the cast throws.
     */
    override fun handleIntent(intent: Intent) {
        tradeType = intent.getSerializableExtra(EXTRA_TRADE_TYPE) as TradeType
        val selectedPair = intent.getSerializableExtra("tradePair") as TradePair
        tradePair = selectedPair
        marketId = tradePair.id
    }

    override fun getLayoutId() = R.layout.activity_trade

    /**
     * Sets up the pair list as a vertical list with 1dp divider lines and nested scrolling turned
     * off, and applies the custom font to the available-balance text.
     */
    override fun initializeView() {
        super.initializeView()
        findViewById<RecyclerView>(R.id.rv_trade_pairs).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rv_trade_pairs).isNestedScrollingEnabled = false
        val itemDecoration = LinearItemDecoration(ContextCompat.getColor(this, R.color.divider_line), DensityUtils.dp2px(1f), false, false)
        findViewById<RecyclerView>(R.id.rv_trade_pairs).addItemDecoration(itemDecoration)
        findViewById<TextViewWithCustomFont>(R.id.tx_available).typeface = FontUtil.getTypeface(this)
    }

    /**
     * Reloads what a cancelled order can change: the balances (only when logged in) and the depth.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCancelEvent(canceledEvent: CancelEvent) {
        if (AccountUtils.isLoggedIn(AppContext.get())) {
            loadBalanceDetail()
            loadContractBalance()
        }
        startDepthPolling()
    }

    /**
     * Handles every click registered in initListeners, after the base class has handled it.
     */
    override fun onClick(view: View?) {
        super.onClick(view)
        when (view?.id) {
            // Both buttons close the screen and return the current pair, which may have changed in
            // the drawer, to the caller with RESULT_OK.
            R.id.image_kline, R.id.image_back -> {
                val intent = Intent()
                intent.putExtra("tradePair", tradePair)
                setResult(RESULT_OK, intent)
                finish()
            }
            R.id.image_recharge -> {
                // Fast repeated taps are ignored here, as they are on the trade button and the
                // link button.
                if (ClickUtils.isFastClick(view)) {
                    return
                }
                // Keeps only the stored deposit coins whose coin info allows deposit. Nothing
                // happens when no deposit coins are stored.
                val enableCoins = ArrayList<String>()
                val coins = CoinInfoUtils.getDepositCoins(AppContext.get())
                if (coins == null || coins.isEmpty()) {
                    return
                }
                for (coin in coins) {
                    val coinTypeInfo = CoinInfoUtils.getCoinInfo(AppContext.get(), coin)
                    if (coinTypeInfo != null && coinTypeInfo.isIs_deposit) {
                        enableCoins.add(coin)
                    }
                }
                // Deposit opens only when the pair's money currency is in the deposit-enabled coin
                // list; otherwise the click does nothing.
                val coin = enableCoins.firstOrNull { it == tradePair.money }
                if (coin == null || coin.isEmpty()) {
                    return
                }
                DepositActivity.start(coin)
            }
            // When logged out, the trade button opens login. When logged in, it waits for all
            // three caches, asks once per account for agreement and then submits.
            R.id.tx_trade_btn -> {
                if (ClickUtils.isFastClick(view)) {
                    return
                }
                if (!AccountUtils.isLoggedIn(AppContext.get())) {
                    LoginActivity.start(this, "contract")
                    return
                }
                // Taps made before the balances and configs have loaded are ignored without any
                // message.
                if (balanceDetail == null || contractBalance == null || tradePairConfigs == null) {
                    return
                }
                val originId = AccountUtils.getOriginId(AppContext.get())
                LogUtils.logger.d(TAG, "originId = $originId")
                // Agreement is stored per account under the key 'agree_<originId>' in the
                // 'contract_config' preferences, so a different account sees the dialog again.
                val hasConfirmed =
                    PreferenceUtils.of(AppContext.get(), "contract_config").preferences()
                        .getBoolean("agree_$originId", false)
                if (hasConfirmed) {
                    submitOrder()
                } else {
                    val dialog = ConfirmAreaDialog.newInstance()
                    dialog.setOnConfirmClickListener(object : ConfirmAreaDialog.OnConfirmClickListener {
                        override fun onConfirm() {
                            // Saved before submitting, so later taps skip the dialog even if this
                            // order fails.
                            PreferenceUtils.of(AppContext.get(), "contract_config").edit()
                                .putBoolean("agree_$originId", true).apply()
                            submitOrder()
                        }
                    })
                    dialog.showDialog(supportFragmentManager)
                }
            }
            R.id.image_link -> {
                if (ClickUtils.isFastClick(view)) {
                    return
                }
                // There is nothing to open until market detail has supplied a URL.
                if (detailUrl.isEmpty()) return
                BaseHybridActivity.openHybridPage(this, detailUrl)
            }
            R.id.tx_title -> {
                findViewById<MyDrawerLayout>(R.id.drawer_layout).openDrawer(findViewById<FrameLayout>(R.id.fl_trade_pairs))
            }
            // Switching side restyles the form, re-renders the available amount and fee for the
            // new side and recomputes the seek bar from the existing price and amount. Tapping the
            // side that is already active does nothing.
            R.id.tx_tab_buy, R.id.tx_tab_sell -> {
                val newTradeType = if (view?.id == R.id.tx_tab_buy) TradeType.Buy else TradeType.SELL
                if (tradeType == newTradeType) {
                    return
                }
                tradeType = newTradeType
                updateTabStyles()
                refreshTradeInfo()
                updateSeekBarProgress()
            }
            // Raises the price by 0.01. Setting the text runs priceWatcher, so the total and the
            // seek bar follow.
            R.id.image_add -> {
                val price = findViewById<CustomEditText>(R.id.et_price).text.toString()
                val newPrice = NumberUtils.add(price, "0.01")
                if (NumberUtils.sign(newPrice) <= 0) {
                    return
                }
                findViewById<CustomEditText>(R.id.et_price).setText(newPrice)
                findViewById<EditText>(R.id.et_price).setSelection(
                    findViewById<CustomEditText>(R.id.et_price).text.toString().length
                )
            }
            // Lowers the price by 0.01. A result of zero or less is ignored: with '0.01' the
            // result would be 0, so the field stays at '0.01'.
            R.id.image_sub -> {
                val price = findViewById<CustomEditText>(R.id.et_price).text.toString()
                val newPrice = NumberUtils.subtract(price, "0.01")
                if (NumberUtils.sign(newPrice) <= 0) {
                    return
                }
                findViewById<CustomEditText>(R.id.et_price).setText(newPrice)
                findViewById<EditText>(R.id.et_price).setSelection(
                    findViewById<CustomEditText>(R.id.et_price).text.toString().length
                )
            }
            // Offers three depth precisions with the current one checked. Choosing one updates the
            // label and the depth view.
            R.id.tx_depth_decimals -> {
                val depthList = arrayOf("0.01", "0.1", "1")
                val dialog = ListCheckDialog.newInstance(depthList, depthDecimals)
                dialog.setOnItemClickListener(object : ListCheckDialog.OnItemClickListener {
                    override fun onItemClick(position: Int, text: CharSequence?, realContent: String) {
                        depthDecimals = realContent
                        findViewById<TextView>(R.id.tx_depth_decimals).text = depthDecimals
                        findViewById<DepthLayout>(R.id.depth_layout).setDepthDecimal(depthDecimals)
                    }
                })
                dialog.showDialog(supportFragmentManager)
            }
            // The current choice is checked by matching its string title. The position picked in
            // depth_type_array sets the filter: 1 is buy, 2 is sell and any other position is all.
            // The icon and the depth view follow the choice.
            R.id.image_depth_type -> {
                val data = resources.getStringArray(R.array.depth_type_array)
                val title = when (depthType) {
                    DepthType.ALL -> getString(R.string.trade_depth_all)
                    DepthType.BUY -> getString(R.string.buy)
                    DepthType.SELL -> getString(R.string.sell)
                }
                val dialog = ListCheckDialog.newInstance(data, title)
                dialog.setOnItemClickListener(object : ListCheckDialog.OnItemClickListener {
                    override fun onItemClick(position: Int, text: CharSequence?, realContent: String) {
                        depthType = if (position == 1) {
                            findViewById<ImageView>(R.id.image_depth_type).setImageResource(R.drawable.icon_buy_depth_type)
                            DepthType.BUY
                        } else if (position == 2) {
                            findViewById<ImageView>(R.id.image_depth_type).setImageResource(R.drawable.icon_sell_depth_type)
                            DepthType.SELL
                        } else {
                            findViewById<ImageView>(R.id.image_depth_type)
                                .setImageResource(R.drawable.icon_all_depth_type)
                            DepthType.ALL
                        }
                        findViewById<DepthLayout>(R.id.depth_layout).setDepthType(depthType)
                    }
                })
                dialog.showDialog(supportFragmentManager)
            }
        }
    }

    /**
     * Sizes and slides the tab underline. Each tab is half the screen wide, and the underline
     * matches the width of the title text measured at 14sp. With a 1080px screen (540px tabs) and
     * titles of 120px and 160px, indicatorLeft = (540-120)/2 = 210, currentTabIndicatorLeft =
     * 210+120+(540-160)/2 = 520 and offset = 40.
     */
    private fun setupIndicator() {
        val currentOrdersTitle = getString(R.string.current_orders)
        val dealRecordTitle = getString(R.string.deal_record)
        val paint = Paint()
        paint.textSize = DensityUtils.sp2px(AppContext.get(), 14f).toFloat()
        val titleBuyWidth = paint.measureText(currentOrdersTitle)
        val titleSellWidth = paint.measureText(dealRecordTitle)
        val width = DensityUtils.getScreenWidth() / 2
        val indicatorLeft = ((width - titleBuyWidth) / 2).toInt()
        val currentTabIndicatorLeft = (width - titleBuyWidth) / 2 + titleBuyWidth + (width - titleSellWidth) / 2
        val offset = Math.abs(titleBuyWidth - titleSellWidth)
        findViewById<ViewPager>(R.id.vp_with_tab).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                LogUtils.logger.d(TAG, "position=$position", "positionOffset=$positionOffset", "positionOffsetPixels=$positionOffsetPixels")
                val indicatorView = findViewById<View>(R.id.view_indicator)
                val params = indicatorView.layoutParams as FrameLayout.LayoutParams
                // At rest on tab 0 the line sits at 210 with width 120. At rest on tab 1 it sits
                // at 210+520 = 730, which is 540+190 and lies under the second title, with width
                // 160.
                if (position == 0 && positionOffset == 0f) {
                    params.leftMargin = indicatorLeft
                    params.width = titleBuyWidth.toInt()
                } else if (position == 1 && positionOffset == 0f) {
                    params.leftMargin = (indicatorLeft + currentTabIndicatorLeft).toInt()
                    params.width = titleSellWidth.toInt()
                } else {
                    // While scrolling, the margin moves linearly, so position 0 at offset 0.5
                    // gives 210+260 = 470. The width shifts from one title width toward the other
                    // by offset times 40, which gives 140 in this example.
                    params.leftMargin = (indicatorLeft + currentTabIndicatorLeft * positionOffset).toInt()
                    val increaseWidth = offset * positionOffset
                    if (position == 1) {
                        params.width = (if (Math.max(titleBuyWidth, titleSellWidth) == titleBuyWidth) (titleSellWidth + increaseWidth) else (titleSellWidth - increaseWidth)).toInt()
                    }
                    if (position == 0) {
                        params.width = (if (Math.max(titleBuyWidth, titleSellWidth) == titleBuyWidth) (titleBuyWidth - increaseWidth) else (titleBuyWidth + increaseWidth)).toInt()
                    }
                }
                findViewById<View>(R.id.view_indicator).layoutParams = params
            }

            override fun onPageSelected(position: Int) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        // Places the line under the first title at start. Only the margin is set here, so the
        // width keeps its layout value until a scroll callback sets it.
        val indicatorView = findViewById<View>(R.id.view_indicator)
        val params = indicatorView.layoutParams as FrameLayout.LayoutParams
        params.leftMargin = indicatorLeft
        findViewById<View>(R.id.view_indicator).layoutParams = params
    }

    /**
     * Passes the pair price and the last price to the price row of the depth view.
     */
    private fun updateDepth(pairPrice: String?, lastPrice: String?) {
        findViewById<DepthLayout>(R.id.depth_layout).updateLastPrice(pairPrice, lastPrice)
    }

    /**
     * Removes the drawer listener before the base class tears down.
     */
    override fun onDestroy() {
        findViewById<MyDrawerLayout>(R.id.drawer_layout).removeDrawerListener(drawerListener)
        super.onDestroy()
    }

    /**
     * Only a successful login (code 0) counts. The refresh spinner shows, the trade button
     * switches from login text to buy or sell, and both balances load so that refreshTradeInfo can
     * render.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogin(loginEvent: LoginEvent) {
        if (loginEvent.code != 0) {
            return
        }
        refreshLayout.isRefreshing = true
        updateTradeButtonText()
        loadBalanceDetail()
        loadContractBalance()
    }

    /**
     * Offers the two second-factor bindings and opens the chosen update screen with
     * UpdateSource.BACK.
     */
    private fun show2FADialog() {
        val bind2FADialog = Bind2FADialog.newInstance()
        bind2FADialog.setOnBindListener(object : Bind2FADialog.OnBindListener {
            override fun onGoogleBind() {
                UpdateGoogleActivity.start(this@TradeActivity, null, UpdateSource.BACK)
            }

            override fun onPhoneBind() {
                UpdatePhoneActivity.start(this@TradeActivity, null, UpdateSource.BACK)
            }
        })
        bind2FADialog.showDialog(supportFragmentManager)
    }

    /**
     * Only getProgressOnFinally acts, and only when fromUser is true. The other two callbacks are
     * left empty.
     */
    private val seekBarListener: SignSeekBar.OnProgressChangedListener = object : SignSeekBar.OnProgressChangedListener {
        override fun onProgressChanged(signSeekBar: SignSeekBar?, progress: Int, progressFloat: Float, fromUser: Boolean) {
        }

        override fun getProgressOnActionUp(signSeekBar: SignSeekBar?, progress: Int, progressFloat: Float) {
        }

        override fun getProgressOnFinally(signSeekBar: SignSeekBar?, progress: Int, progressFloat: Float, fromUser: Boolean) {
            LogUtils.logger.d(TAG, "progress = $progress", "progressFloat = $progressFloat")
            if (fromUser) {
                // Both watchers are detached while the amount is written, because amountWatcher
                // would call updateSeekBarProgress and move the bar the user just released. They
                // are reattached right after.
                findViewById<CustomEditText>(R.id.et_price).removeTextChangedListener(priceWatcher)
                findViewById<CustomEditText>(R.id.et_amount).removeTextChangedListener(amountWatcher)
                fillAmountByPercent(progress)
                findViewById<CustomEditText>(R.id.et_price).addTextChangedListener(priceWatcher)
                findViewById<CustomEditText>(R.id.et_amount).addTextChangedListener(amountWatcher)
            }
        }
    }

    /**
     * Turns a seek-bar percent into an amount. Buy: available balance × (progress/100 at 2
     * decimals) ÷ price at 0 decimals; with balance 1000, progress 50 and price 2.5, that is 500 ÷
     * 2.5 = 200. Sell: contract amount × percent, formatted with 0 decimals, so 30 at 50% gives
     * 15. Both need the matching balance and a positive price, or nothing changes.
     */
    private fun fillAmountByPercent(progress: Int) {
        var tradeAmount: String?
        when (tradeType) {
            TradeType.Buy -> {
                if (balanceDetail == null) {
                    return
                }
                val priceValue = findViewById<CustomEditText>(R.id.et_price).text.toString()
                if (priceValue.isEmpty() || NumberUtils.sign(priceValue) <= 0) return
                val balance = balanceDetail?.available_balance ?: "0"
                val availableBalance =
                    NumberUtils.multiply(balance, NumberUtils.divide(progress.toString(), "100", 2))
                LogUtils.logger.d(TAG, "progress = $progress", "availablePercent = $availableBalance")
                tradeAmount = NumberUtils.divide(availableBalance, priceValue, 0)
                // A non-positive result clears the field instead of showing 0.
                if (NumberUtils.sign(tradeAmount) <= 0) {
                    tradeAmount = null
                }
            }
            else -> {
                if (contractBalance == null) {
                    return
                }
                val priceValue = findViewById<CustomEditText>(R.id.et_price).text.toString()
                if (priceValue.isEmpty() || NumberUtils.sign(priceValue) <= 0) return
                val amount =
                    NumberUtils.multiply(
                        contractBalance?.amount ?: "0",
                        NumberUtils.divide(
                            progress.toString(),
                            "100",
                            2
                        )
                    )
                tradeAmount = NumberUtils.formatScale(amount, 0, 1)
                if (NumberUtils.sign(tradeAmount) <= 0) {
                    tradeAmount = null
                }
            }
        }
        // Null text empties the field. The total is recomputed directly afterwards because the
        // watchers are detached at this point.
        findViewById<CustomEditText>(R.id.et_amount).setText(tradeAmount)
        findViewById<EditText>(R.id.et_amount).setSelection(
            findViewById<CustomEditText>(R.id.et_amount).text.toString().length
        )
        updateTradeAmountText()
    }

    /**
     * Sends the order as a JSON body with price, amount, side ('buy' or 'sell') and market_id. On
     * code 0 it reloads everything the order touches: balances, depth, market detail and both
     * order tabs. Any other outcome only shows a toast.
     */
    private fun placeOrder(price: String?, amount: String, tradeType: TradeType) {
        setLoading(false)
        val params = JsonObject()
        params.addProperty("price", price)
        params.addProperty("amount", amount)
        params.addProperty("side", if (tradeType === TradeType.Buy) "buy" else "sell")
        params.addProperty("market_id", marketId)
        HttpClient.create(ApiService::class.java).createOrder(params)
            .compose(HttpClient.bindLifecycle(this))
            .subscribe(object : HttpClient.HttpObserver<HttpResult<JsonObject>>(this) {
                override fun onSuccess(response: HttpResult<JsonObject>) {
                    dismissLoading()
                    if (response.code == 0) {
                        ToastUtils.show(getString(R.string.commit_order_success))
                        if (AccountUtils.isLoggedIn(AppContext.get())) {
                            loadBalanceDetail()
                            loadContractBalance()
                        }
                        startDepthPolling()
                        startMarketPolling()
                        currentOrderFragment?.refreshIfLoggedIn()
                        orderRecordFragment?.refreshIfLoggedIn()
                    } else {
                        ToastUtils.show(response.message)
                    }
                }

                override fun onFailure(responseThrowable: ApiException?) {
                    dismissLoading()
                    ToastUtils.show(responseThrowable?.message)
                }
            })
    }

    /**
     * Moves the seek bar to the share of the balance that the form uses. Buy: price × amount ÷
     * available balance at 8 decimals, so 2 × 100 ÷ 400 = 0.5. Sell: amount ÷ contract amount at 2
     * decimals. The share is multiplied by 100 and formatted to a whole progress, 50 here. Missing
     * data or non-positive inputs leave the bar where it is.
     */
    private fun updateSeekBarProgress() {
        var percent: String
        when (tradeType) {
            TradeType.Buy -> {
                if (balanceDetail == null) {
                    return
                }
                val priceValue = findViewById<CustomEditText>(R.id.et_price).text.toString()
                val amountValue = findViewById<CustomEditText>(R.id.et_amount).text.toString()
                if (priceValue.isEmpty() ||
                    NumberUtils.sign(priceValue) <= 0 ||
                    amountValue.isEmpty() ||
                    NumberUtils.sign(amountValue) <= 0
                ) {
                    return
                }
                val availableBalance = balanceDetail?.available_balance ?: "0"
                if (NumberUtils.sign(availableBalance) <= 0) return
                percent = NumberUtils.divide(
                    NumberUtils.multiply(priceValue, amountValue),
                    availableBalance,
                    8
                )
                // Keeps the share between 0 and 1, so an order costing more than the balance shows
                // 100 progress.
                if (NumberUtils.sign(percent) <= 0) {
                    percent = "0"
                } else if (NumberUtils.compare(percent, "1") > 0) {
                    percent = "1"
                }
            }
            else -> {
                val balance = contractBalance
                balance ?: return
                val amount = balance.amount ?: "0"
                if (NumberUtils.sign(amount) <= 0) return
                val amountValue = findViewById<CustomEditText>(R.id.et_amount).text.toString()
                percent = NumberUtils.divide(amountValue, amount, 2)
                if (NumberUtils.sign(percent) <= 0) {
                    percent = "0"
                } else if (NumberUtils.compare(percent, "1") > 0) {
                    percent = "1"
                }
            }
        }
        val progress = NumberUtils.multiply(percent, "100")
        val progressInt = NumberUtils.formatScale(progress, 0, 1)
        findViewById<SignSeekBar>(R.id.seekbar).setProgress(progressInt.toFloat())
    }

    /**
     * Price and amount are read at tap time, so edits made while verification runs do not change
     * the submitted order.
     */
    private fun submitOrder() {
        val priceValue = findViewById<CustomEditText>(R.id.et_price).text.toString()
        val amountValue = findViewById<CustomEditText>(R.id.et_amount).text.toString()
        setLoading(false)
        // The session is verified before every order, and placeOrder runs only if that check
        // succeeds.
        verifyLoginThen { placeOrder(priceValue, amountValue, tradeType) }
    }

    /**
     * Calls verifyLogin. On code 0 it stores any returned login data and then runs action. Any
     * other code or a failure only shows the message, and action does not run.
     */
    private fun verifyLoginThen(action: () -> Unit) {
        HttpClient.create(ApiService::class.java).verifyLogin()
            .compose(HttpClient.bindLifecycle(this))
            .subscribe(object : HttpClient.HttpObserver<HttpResult<LoginData>>(this) {
                override fun onSuccess(response: HttpResult<LoginData>) {
                    dismissLoading()
                    if (response.code == 0) {
                        response.data?.run {
                            AccountUtils.saveLoginData(AppContext.get(), this)
                        }
                        action()
                    } else {
                        ToastUtils.show(response.message)
                    }
                }

                override fun onFailure(responseThrowable: ApiException) {
                    dismissLoading()
                    ToastUtils.show(responseThrowable.message)
                }
            })
    }

    /**
     * Drawer events control pair polling. The drawer is unlocked while open so it can be swiped
     * shut. On close, polling stops, the drawer is locked closed and the spinner replaces the
     * list, so the next opening shows loading until data arrives.
     */
    private val drawerListener: DrawerLayout.DrawerListener = object : DrawerLayout.DrawerListener {
        override fun onDrawerSlide(view: View, v: Float) {
            LogUtils.logger.d(TAG, "v = $v")
        }

        override fun onDrawerOpened(view: View) {
            findViewById<MyDrawerLayout>(R.id.drawer_layout).setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
            startPairsPolling()
        }

        override fun onDrawerClosed(view: View) {
            pairsDisposable?.dispose()
            pairsTimerDisposable?.dispose()
            findViewById<MyDrawerLayout>(R.id.drawer_layout).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            findViewById<ProgressBar>(R.id.progress_trade_pair).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rv_trade_pairs).visibility = View.GONE
        }

        override fun onDrawerStateChanged(i: Int) {
            LogUtils.logger.d(TAG, "i = $i")
        }
    }

    /**
     * Fires at once and then every 10 seconds while bound to the activity's lifecycle. A restart
     * disposes both the timer and the last request still in flight.
     */
    private fun startDepthPolling() {
        tradeDepthDisposable?.dispose()
        depthTimerDisposable?.dispose()
        depthTimerDisposable = Observable.interval(0, 10, TimeUnit.SECONDS)
            .compose(HttpClient.bindLifecycle(this))
            .subscribe(
                object : Consumer<Long?> {
                    override fun accept(along: Long?) {
                        // Reads marketId at each tick, so a pair change takes effect on the next
                        // request.
                        HttpClient.create(ApiService::class.java).getMarketDepth(marketId)
                            .compose(HttpClient.bindLifecycle(this@TradeActivity))
                            .subscribe(object : HttpClient.HttpObserver<HttpResult<Depth>>(this@TradeActivity) {
                                override fun onSubscribe(disposable: Disposable) {
                                    tradeDepthDisposable = disposable
                                }

                                override fun onSuccess(response: HttpResult<Depth>) {
                                    if (response.code == 0) {
                                        val data = response.data
                                        // Null asks or bids become empty lists, and the data is
                                        // drawn with the depthType current at that moment.
                                        var asks = data.ask
                                        if (asks == null) {
                                            asks = ArrayList()
                                        }
                                        var bids = data.bid
                                        if (bids == null) {
                                            bids = ArrayList()
                                        }
                                        findViewById<DepthLayout>(R.id.depth_layout).setDepthData(asks, bids, depthType)
                                    } else {
                                        ToastUtils.show(response.message)
                                    }
                                }

                                override fun onFailure(responseThrowable: ApiException?) {
                                    ToastUtils.show(responseThrowable?.message)
                                }
                            })
                    }
                },
                Consumer<Throwable> { it.printStackTrace() }
            )
    }

    /**
     * Follows the depth poll's pattern every 15 seconds, for market detail.
     */
    private fun startMarketPolling() {
        marketDisposable?.dispose()
        marketTimerDisposable?.dispose()
        marketTimerDisposable = Observable.interval(0, 15, TimeUnit.SECONDS)
            .compose(HttpClient.bindLifecycle(this))
            .subscribe(
                object : Consumer<Long?> {
                    override fun accept(along: Long?) {
                        HttpClient.create(ApiService::class.java).getMarketDetail(
                            marketId
                        )
                            .compose(HttpClient.bindLifecycle(this@TradeActivity))
                            .subscribe(object : HttpClient.HttpObserver<HttpResult<MarketDetail>>(this@TradeActivity) {
                                override fun onSubscribe(disposable: Disposable) {
                                    marketDisposable = disposable
                                }

                                override fun onSuccess(response: HttpResult<MarketDetail>) {
                                    if (response.code == 0) {
                                        val data = response.data
                                        // Stores the latest price and detail URL, shows or hides
                                        // the not-supported banner and updates the price row of
                                        // the depth view.
                                        latestPrice = data.price
                                        detailUrl = data.detail_url
                                        setTradeStatus(data.status)
                                        findViewById<DepthLayout>(R.id.depth_layout)
                                            .updateLastPrice(data.price, data.last_price)
                                    } else {
                                        ToastUtils.show(response.message)
                                    }
                                }

                                override fun onFailure(responseThrowable: ApiException?) {
                                    ToastUtils.show(responseThrowable?.message)
                                }
                            })
                    }
                },
                Consumer<Throwable> { it.printStackTrace() }
            )
    }

    /**
     * Runs every 60 seconds between drawer open and drawer close. A failed request still swaps the
     * spinner for the list and shows the message.
     */
    private fun startPairsPolling() {
        pairsDisposable?.dispose()
        pairsTimerDisposable?.dispose()
        pairsTimerDisposable = Observable.interval(0, 60, TimeUnit.SECONDS)
            .compose(HttpClient.bindLifecycle(this))
            .subscribe(
                object : Consumer<Long?> {
                    override fun accept(along: Long?) {
                        HttpClient.create(ApiService::class.java).getTradePairs()
                            .compose(HttpClient.bindLifecycle(this@TradeActivity))
                            .subscribe(object : HttpClient.HttpObserver<HttpResult<List<TradePair>>>(this@TradeActivity) {
                                override fun onSubscribe(disposable: Disposable) {
                                    pairsDisposable = disposable
                                }

                                override fun onSuccess(response: HttpResult<List<TradePair>>) {
                                    // A response is applied only if the drawer is still open when
                                    // it arrives.
                                    if (findViewById<MyDrawerLayout>(R.id.drawer_layout)
                                            .isDrawerOpen(findViewById<FrameLayout>(R.id.fl_trade_pairs))
                                    ) {
                                        LogUtils.logger.d(TAG, "isDrawerOpen")
                                        findViewById<ProgressBar>(R.id.progress_trade_pair).visibility = View.GONE
                                        findViewById<RecyclerView>(R.id.rv_trade_pairs).visibility = View.VISIBLE
                                        if (response.code == 0) {
                                            // Replaces the contents of the list object the adapter
                                            // holds and marks the current pair again.
                                            val data = response.data as MutableList<TradePair>
                                            tradePairs.clear()
                                            tradePairs.addAll(data)
                                            pairsAdapter.setSelectedId(tradePair.id)
                                        } else {
                                            ToastUtils.show(response.message)
                                        }
                                    }
                                }

                                override fun onFailure(responseThrowable: ApiException) {
                                    findViewById<ProgressBar>(R.id.progress_trade_pair).visibility = View.GONE
                                    findViewById<RecyclerView>(R.id.rv_trade_pairs).visibility = View.VISIBLE
                                    ToastUtils.show(responseThrowable.message)
                                }
                            })
                    }
                },
                Consumer<Throwable> { it.printStackTrace() }
            )
    }

    /**
     * Shows '--' placeholders for the available amount and the fee of the current side, then
     * recomputes the total. selectTradePair calls it before the new data arrives.
     */
    private fun addTabSelectedListener() {
        when (tradeType) {
            TradeType.Buy -> {
                val availableLabel = "-- ${tradePair.money}"
                findViewById<TextViewWithCustomFont>(R.id.tx_available).text = availableLabel
                findViewById<TextView>(R.id.tx_trade_fee_rate).text =
                    getString(R.string.buy_fee_rate_format, "--")
            }
            TradeType.SELL -> {
                val availableLabel = "-- ${getString(R.string.coin)}"
                findViewById<TextViewWithCustomFont>(R.id.tx_available).text = availableLabel
                findViewById<TextView>(R.id.tx_trade_fee_rate).text =
                    getString(R.string.sell_fee_rate_format, "--")
            }
        }
        updateTradeAmountText()
    }

    /**
     * Only the status 'on' hides the not-supported banner; any other value, including an unknown
     * one, shows it.
     */
    private fun setTradeStatus(status: String) {
        findViewById<TextView>(R.id.tx_not_support_trade).visibility =
            when (status) {
                "on" -> View.GONE
                else -> View.VISIBLE
            }
    }

    /**
     * Styles the form for the current side: highlighted tab, button background, seek-bar theme,
     * hints and balance title. The recharge icon shows only for buy while logged in.
     */
    private fun updateTabStyles() {
        updateTradeButtonText()
        when (tradeType) {
            TradeType.Buy -> {
                findViewById<TextView>(R.id.tx_tab_buy).setBackgroundResource(R.drawable.shape_l5_buy)
                findViewById<TextView>(R.id.tx_tab_buy).setTextColor(ContextCompat.getColor(this, R.color.white))
                findViewById<TextView>(R.id.tx_tab_sell).setBackgroundResource(R.drawable.shape_r5_sell_dark)
                findViewById<TextView>(R.id.tx_tab_sell).setTextColor(ContextCompat.getColor(this, R.color.first_text))
                findViewById<TextView>(R.id.tx_trade_btn).setBackgroundResource(R.drawable.shape_r5_buy_dark)
                findViewById<SignSeekBar>(R.id.seekbar).setTheme(THEME_BUY)
                findViewById<ImageView>(R.id.image_recharge).visibility =
                    if (AccountUtils.isLoggedIn(AppContext.get())) View.VISIBLE else View.GONE
                findViewById<CustomEditText>(R.id.et_price).setHint(R.string.trade_price)
                findViewById<CustomEditText>(R.id.et_amount).setHint(R.string.trade_amount)
                findViewById<TextView>(R.id.tx_available_title).text = getString(R.string.avail_balance)
            }
            TradeType.SELL -> {
                findViewById<TextView>(R.id.tx_tab_buy).setBackgroundResource(R.drawable.shape_l5_buy_dark)
                findViewById<TextView>(R.id.tx_tab_buy).setTextColor(ContextCompat.getColor(this, R.color.first_text))
                findViewById<TextView>(R.id.tx_tab_sell).setBackgroundResource(R.drawable.shape_r5_sell)
                findViewById<TextView>(R.id.tx_tab_sell).setTextColor(ContextCompat.getColor(this, R.color.white))
                findViewById<TextView>(R.id.tx_trade_btn).setBackgroundResource(R.drawable.shape_r5_sell_btn)
                findViewById<SignSeekBar>(R.id.seekbar).setTheme(THEME_SELL)
                findViewById<ImageView>(R.id.image_recharge).visibility = View.GONE
                findViewById<CustomEditText>(R.id.et_price).setHint(R.string.your_sell_price)
                findViewById<CustomEditText>(R.id.et_amount).setHint(R.string.sell_amount)
                findViewById<TextView>(R.id.tx_available_title).text = getString(R.string.avail_amount)
            }
        }
    }

    /**
     * Logged out, either side shows the login text, matching the trade button, which sends
     * logged-out users to LoginActivity.
     */
    private fun updateTradeButtonText() {
        val tradeText = when (tradeType) {
            TradeType.Buy -> if (AccountUtils.isLoggedIn(AppContext.get())) getString(R.string.trade_buy) else getString(R.string.login)
            TradeType.SELL -> if (AccountUtils.isLoggedIn(AppContext.get())) getString(R.string.trade_sell) else getString(R.string.login)
            else -> return
        }
        findViewById<TextView>(R.id.tx_trade_btn).text = tradeText
    }

    /**
     * Total is price × amount at 2 decimals plus the money currency, so 2.5 × 40 gives 100 at two
     * places. If either field is empty, it shows '--'.
     */
    private fun updateTradeAmountText() {
        val priceValue = findViewById<CustomEditText>(R.id.et_price).text.toString()
        val amountValue = findViewById<CustomEditText>(R.id.et_amount).text.toString()
        val tradeAmountLabel = when {
            priceValue.isNotEmpty() && amountValue.isNotEmpty() -> {
                val tradeAmount = NumberUtils.multiplyScaled(priceValue, amountValue, 2)
                "$tradeAmount ${tradePair.money}"
            }
            else -> "-- ${tradePair.money}"
        }
        findViewById<TextViewWithCustomFont>(R.id.tx_trade_amount).text = tradeAmountLabel
    }

    companion object {
        private const val TAG = "TradeActivity"
        /**
         * Theme codes passed to SignSeekBar.setTheme in updateTabStyles.
         */
        private const val THEME_SELL = 0
        private const val THEME_BUY = 1
        /**
         * Tab indices matching the fragment order in createFragments.
         */
        private const val ORDER_CURRENT_INDEX = 0
        private const val ORDER_RECORD_INDEX = 1
        /**
         * Intent key under which handleIntent reads the TradeType.
         */
        const val EXTRA_TRADE_TYPE = "tradeType"
    }
}
