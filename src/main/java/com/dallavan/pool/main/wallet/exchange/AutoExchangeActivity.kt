/*
 * Shows each coin's automatic-exchange setting in a list and lets the user edit it, then hands the
 * changed settings on to a verification screen. Loading runs the settings and market requests
 * together, merges them through ExchangeDataZipper, and refills the shared lists. The adapter
 * draws from exchangeSettingItems, which the row handlers change in place. originSettingItems
 * keeps a deep copy from the last load, and the Complete button compares against it to find what
 * changed. Settings, edit mode and manual exchange all require two-factor binding first, and
 * EventBus events trigger a reload after settings change or an exchange succeeds.
 */
package com.dallavan.pool.main.wallet.exchange

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.dallavan.pool.R
import com.dallavan.pool.api.ApiService
import com.dallavan.pool.modules.mine.safecenter.google.UpdateGoogleActivity
import com.dallavan.pool.modules.mine.safecenter.phone.UpdatePhoneActivity
import com.dallavan.pool.base.base.BaseNormalActivity
import com.dallavan.pool.base.http.ApiErrors
import com.dallavan.pool.base.http.RxHelper
import com.dallavan.pool.utils.AccountUtils
import com.dallavan.pool.utils.AppContext
import com.dallavan.pool.utils.ClickUtils as ClickUtils2
import com.dallavan.pool.utils.CollectionUtils
import com.dallavan.pool.utils.DensityUtils as DensityUtils2
import com.dallavan.pool.utils.AppModule
import com.dallavan.pool.utils.DeepCopyUtil
import com.dallavan.pool.utils.Sp
import com.dallavan.pool.utils.ToastUtil as ToastUtils
import com.dallavan.pool.main.wallet.event.ExchangeSuccessEvent
import com.dallavan.pool.main.wallet.event.UpdateExchangeSettingsEvent as UpdateSettingsEvent
import com.dallavan.pool.main.wallet.withdraw.ListCheckDialog
import com.dallavan.pool.modules.wallet.exchange.ExchangeActivity
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.model.exchange.ExchangeMarketItem
import com.dallavan.pool.model.exchange.ExchangeSettingData
import com.dallavan.pool.model.exchange.ExchangeSettingItem
import com.dallavan.pool.widget.common.ActionSheetDialog
import com.dallavan.pool.widget.recyclerview.LinearItemDecoration
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AutoExchangeActivity : BaseNormalActivity() {
    /**
     * The adapter is built on this exact list, so loads refill it in place rather than reassign
     * it, and row handlers mutate its elements directly.
     */
    private lateinit var exchangeSettingItems: MutableList<ExchangeSettingItem>
    /**
     * A deep copy of the last non-empty load, used as the baseline for change detection; because
     * it holds separate objects, in-place edits to the displayed items never alter it.
     */
    private lateinit var originSettingItems: MutableList<ExchangeSettingItem>
    /**
     * Each entry pairs a coin with a money value that the coin can be exchanged to;
     * onExchangeToClick reads it to offer target currencies.
     */
    private lateinit var marketItems: MutableList<ExchangeMarketItem>
    private lateinit var exchangeAdapter: AutoExchangeAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_auto_exchange
    }

    override fun getTitleResId(): Int {
        return R.string.exchange_auto_exchange_set
    }

    /**
     * If two-factor binding is present, opens the separate settings screen; otherwise it prompts
     * the user to bind Google or phone verification.
     */
    fun onSettingClick(view: View) {
        if (ClickUtils2.isFastClick(view)) {
            return
        }

        if (hasSecuritySetting()) {
            ExchangeSettingActivity.forward2ExchangeSetting(this@AutoExchangeActivity)
        } else {
            showVerifyDialog()
        }
    }

    fun onHistoryClick(view: View) {
        if (ClickUtils2.isFastClick(view)) {
            return
        }

        ExchangeHistoryActivity.start(this@AutoExchangeActivity)
    }

    override fun initViews() {
        super.initViews()

        marketItems = ArrayList()
        originSettingItems = ArrayList()
        exchangeSettingItems = ArrayList()
        // The adapter starts in mode 0, the same value applyNormalLayout sets, so the first render
        // matches the normal layout.
        exchangeAdapter = AutoExchangeAdapter(this, exchangeSettingItems, 0)
        exchangeAdapter.setOnOperateClickListener(object : AutoExchangeAdapter.OnOperateClickListener {
            override fun onAutoExchangeClick(position: Int, v: View, exchangeSettingItem: ExchangeSettingItem) {
                // Flipping the flag on the shared object makes the item no longer equal its
                // baseline copy, so the Complete button will count it as changed.
                exchangeSettingItem.auto_exchange = !exchangeSettingItem.auto_exchange
                exchangeAdapter.notifyItemChangedAt(position)
            }

            override fun onExchangeClick(position: Int, v: View, exchangeSettingItem: ExchangeSettingItem) {
                if (hasSecuritySetting()) {
                    // Only users with two-factor binding reach the server check that decides
                    // whether the exchange screen opens.
                    checkAndEnableExchange(exchangeSettingItem)
                } else {
                    showVerifyDialog()
                }
            }

            override fun onExchangeToClick(position: Int, v: View, exchangeSettingItem: ExchangeSettingItem) {
                // Target currencies offered by the market for this coin
                val currencies: Array<String> = marketItems
                    .filter { marketItem -> (marketItem.coin == exchangeSettingItem.coin) }
                    .map { marketItem -> marketItem.money }
                    .toTypedArray()

                // A coin with no market entries gets no dialog, and its current money stays
                // unchanged.
                if (currencies.isEmpty()) {
                    return
                }

                // Labels are built in the same order as currencies, so the index the dialog
                // returns maps straight back to currencies[index].
                val labels: Array<String> = currencies.map { getString(R.string.exchange_to_getaway, it) }.toTypedArray()

                // The Java class's static Companion field (the nested class of that name can't be
                // called through as a qualifier).
                val dialogs: ListCheckDialog.Companion = ListCheckDialog.Companion
                val listCheckDialog: ListCheckDialog = dialogs.newInstance(
                    labels, getString(R.string.exchange_to_getaway, exchangeSettingItem.money)
                )
                listCheckDialog.setOnItemClickListener(object : ListCheckDialog.OnItemClickListener {
                    override fun onItemClick(index: Int, charSequence: CharSequence?, realContent: String?) {
                        val currency = currencies[index]
                        exchangeSettingItem.money = currency
                        exchangeAdapter.notifyItemChangedAt(position)
                    }
                })
                listCheckDialog.show(supportFragmentManager, "ListCheckDialog")
            }

        })

        val rvExchangeCoins: RecyclerView = findViewById(R.id.rv_exchange_coins)
        rvExchangeCoins.adapter = exchangeAdapter

        showLoading()

        loadExchangeSettings()
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        val rvExchangeCoins: RecyclerView = findViewById(R.id.rv_exchange_coins)
        rvExchangeCoins.layoutManager = layoutManager

        val itemDecoration = LinearItemDecoration(
            ContextCompat.getColor(this, R.color.line),
            DensityUtils2.dp2px(1f)
        )
        findViewById<RecyclerView>(R.id.rv_exchange_coins).addItemDecoration(itemDecoration)
    }

    override fun bindListeners() {
        super.bindListeners()
        EventBus.getDefault().register(this)
        val ivSetting: ImageView = findViewById(R.id.image_setting)
        ivSetting.setOnClickListener {
            if (ClickUtils2.isFastClick(it)) {
                return@setOnClickListener
            }

            // Edit mode is only reachable with two-factor binding, which keeps unverified users
            // from staging changes.
            if (hasSecuritySetting()) {
                applyEditLayout()
            } else {
                showVerifyDialog()
            }

        }
        val ivHistory: ImageView = findViewById(R.id.image_history)
        ivHistory.setOnClickListener {
            if (ClickUtils2.isFastClick(it)) {
                return@setOnClickListener
            }

            ExchangeHistoryActivity.start(this@AutoExchangeActivity)
        }
        val tvComplete: TextView = findViewById(R.id.tx_complete)
        tvComplete.setOnClickListener {
            if (ClickUtils2.isFastClick(it)) {
                return@setOnClickListener
            }
            // Only settings changed since loading need verification
            val exchangeSettings = ArrayList<ExchangeSettingItem>()
            // indexOf compares by equals, so an item whose coin, money or flag was edited no
            // longer matches its copy; for example, toggling one of three rows leaves exactly one
            // item here.
            exchangeSettingItems.forEach {
                if (originSettingItems.indexOf(it) == -1) {
                    exchangeSettings.add(it)
                }
            }

            // When nothing changed, the user just leaves edit mode, with no save and no
            // verification.
            if (exchangeSettings.isEmpty()) {
                applyNormalLayout()
            } else {
                // Each changed item becomes an object such as
                // {"coin":…,"money":…,"auto_exchange":true}, and Gson writes the list as a JSON
                // array.
                val jsonItems: List<JsonObject?> = exchangeSettings
                    .map {
                        JsonObject().apply {
                            addProperty("coin", it.coin)
                            addProperty("money", it.money)
                            addProperty("auto_exchange", it.auto_exchange)
                        }
                    }
                val json = Gson().toJson(jsonItems)
                // The pending changes are stored under the "settings" key of the
                // "sp_exchange_settings" preferences before the verification screen opens.
                Sp.from(AppModule.provideContext(), "sp_exchange_settings")
                    .write().putString("settings", json).apply()
                ExchangeSettingVerifyActivity.forward2ExchangeSetVerify(this@AutoExchangeActivity)
            }
        }
    }

    override fun requestData() {
        showLoading()
        loadExchangeSettings()
    }

    override fun onRetryLoadData() {
        loadExchangeSettings()
    }

    /**
     * Two-factor binding gates the settings screen, edit mode and manual exchange.
     */
    private fun hasSecuritySetting(): Boolean {
        return AccountUtils.isTwoFaBound(AppContext.getContext())
    }

    /**
     * Shows Complete, hides the settings and history icons and the exchange-now title (INVISIBLE
     * keeps its space), and puts the adapter in mode 1.
     */
    private fun applyEditLayout() {
        val tvComplete: TextView = findViewById(R.id.tx_complete)
        tvComplete.visibility = View.VISIBLE

        val ivSetting: ImageView = findViewById(R.id.image_setting)
        ivSetting.visibility = View.GONE

        val ivHistory: ImageView = findViewById(R.id.image_history)
        ivHistory.visibility = View.GONE

        val txExchangeNowTitle: TextView = findViewById(R.id.tx_exchange_now_title)
        txExchangeNowTitle.visibility = View.INVISIBLE

        exchangeAdapter.setMode(1)
    }

    /**
     * Reverses applyEditLayout and returns the adapter to mode 0.
     */
    private fun applyNormalLayout() {
        val tvComplete: TextView = findViewById(R.id.tx_complete)
        tvComplete.visibility = View.GONE

        val ivSetting: ImageView = findViewById(R.id.image_setting)
        ivSetting.visibility = View.VISIBLE

        val ivHistory: ImageView = findViewById(R.id.image_history)
        ivHistory.visibility = View.VISIBLE

        val txExchangeNowTitle: TextView = findViewById(R.id.tx_exchange_now_title)
        txExchangeNowTitle.visibility = View.VISIBLE

        exchangeAdapter.setMode(0)
    }

    /**
     * Lets the user start Google or phone binding, after which hasSecuritySetting can pass.
     */
    private fun showVerifyDialog() {
        val actionSheetDialog = ActionSheetDialog(this@AutoExchangeActivity)
        actionSheetDialog.setListener(object : ActionSheetDialog.ActionSheetListener {
            override fun onGoogleClick() {
                startActivity(UpdateGoogleActivity.createIntent(this@AutoExchangeActivity, null))
            }

            override fun onPhoneClick() {
                startActivity(UpdatePhoneActivity.createIntent(this@AutoExchangeActivity, null))
            }
        })
        actionSheetDialog.show()
    }

    private fun loadExchangeSettings() {
        val apiService = RxHelper.createService(ApiService::class.java)
        // zip waits for one emission from each request and passes the pair to ExchangeDataZipper,
        // so the screen updates only when both have answered.
        val zippedObservable = Observable.zip(
            apiService.getExchangeSettings(),
            apiService.getExchangeMarkets(),
            ExchangeDataZipper
        )

        zippedObservable
            .compose(RxHelper.bindToLifecycle(this))
            .subscribe(object : RxHelper.ApiObserver<ExchangeSettingData>(this) {
                override fun onSuccess(data: ExchangeSettingData) {
                    dismissLoading()
                    // The casts assume the zipper's lists are mutable lists of these element
                    // types.
                    val exchangeSettings = data.exchangeSettingItems as MutableList<ExchangeSettingItem>
                    val markets = data.marketItems as MutableList<ExchangeMarketItem>
                    // The market list is replaced on every load, so the currency choices always
                    // come from the latest response.
                    marketItems.clear()
                    marketItems.addAll(markets)

                    // An empty settings response keeps the previous baseline, so change detection
                    // still compares against the last non-empty load.
                    if (CollectionUtils.isNotEmpty(exchangeSettings)) {
                        originSettingItems = DeepCopyUtil.deepCopy(exchangeSettings) as MutableList<ExchangeSettingItem>
                    }
                    // The list is refilled in place because the adapter holds this same reference;
                    // assigning a new list would leave the adapter showing stale rows.
                    exchangeSettingItems.clear()
                    exchangeSettingItems.addAll(exchangeSettings)
                    exchangeAdapter.notifyDataChanged()
                    showContent()
                }

                override fun onFailure(error: ApiErrors.ApiError?) {
                    dismissLoading()
                    showError()
                    ToastUtils.show(error?.message)
                }
            })
    }

    // Combines both responses; fails with both messages if either request failed
    private object ExchangeDataZipper :
        BiFunction<HttpResult<List<ExchangeSettingItem>>, HttpResult<List<ExchangeMarketItem>>, ExchangeSettingData> {
        /**
         * If the settings code is 0 and the market code is 1, this throws with "settingsMsg &
         * marketMsg"; Rx turns the throw into an error on the zipped stream, so onSuccess is not
         * called.
         */
        override fun apply(
            response1: HttpResult<List<ExchangeSettingItem>>,
            response2: HttpResult<List<ExchangeMarketItem>>
        ): ExchangeSettingData {
            if (response1.code == 0 && response2.code == 0) {
                return ExchangeSettingData(response1.data, response2.data)
            } else {
                throw Exception(response1.message + " & " + response2.message)
            }
        }
    }

    /**
     * Asks the server whether an exchange already exists for this coin before opening the exchange
     * screen for it.
     */
    private fun checkAndEnableExchange(exchangeSettingItem: ExchangeSettingItem) {
        val exchangeCoin = exchangeSettingItem.coin
        setLoading(false)

        RxHelper.createService(ApiService::class.java).checkExchangeExist(exchangeCoin)
            .compose(RxHelper.bindToLifecycle(this@AutoExchangeActivity))
            .subscribe(object : RxHelper.ApiObserver<HttpResult<JsonObject>>(this@AutoExchangeActivity) {
                override fun onSuccess(data: HttpResult<JsonObject>) {
                    dismissLoading()
                    val message: String?
                    if (data.code == 0) {
                        // A missing or non-boolean "exist" field leaves this null, which counts
                        // the same as false and opens the exchange screen.
                        val exist: Boolean? = data.data?.get("exist")?.asBoolean
                        if (exist == true) {
                            // An existing exchange only shows a notice; a non-zero response code
                            // instead shows the server's own message.
                            message = getString(R.string.settings_already_apply_for)
                        } else {
                            ExchangeActivity.jump(this@AutoExchangeActivity, exchangeSettingItem.coin)
                            return
                        }
                    } else {
                        message = data.message
                    }
                    ToastUtils.show(message)
                }

                override fun onFailure(error: ApiErrors.ApiError?) {
                    dismissLoading()
                    ToastUtils.show(error?.message)
                }
            })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateSettings(event: UpdateSettingsEvent) {
        applyNormalLayout()
        loadExchangeSettings()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onExchangeSuccess(event: ExchangeSuccessEvent) {
        onRetryLoadData()
    }

    companion object {
        /**
         * Uses the given context directly, with no extras or flags on the intent.
         */
        fun start(context: Context) {
            val intent = Intent(context, AutoExchangeActivity::class.java)
            context.startActivity(intent)
        }
    }
}
