/*
 * Lets the user view and edit per-coin automatic exchange settings. It loads the current settings
 * and the available markets together, shows them through ExchangeSettingsAdapter, and lets taps
 * toggle auto exchange or choose the target money. Edits change items in place inside
 * mExchangeSettingItems, the same list the adapter draws from, and refresh single rows. A deep
 * copy made at load time is kept as the baseline. Any item that indexOf cannot find in that
 * baseline counts as changed, so the result depends on how ExchangeSettingItem defines equality.
 * Saving stores the changed items as JSON in shared preferences and opens the verification screen.
 * An UpdateExchangeSettingsEvent closes this screen.
 */
package com.dallavan.pool.main.wallet.exchange

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.dallavan.pool.R
import com.dallavan.pool.api.PoolApi
import com.dallavan.pool.base.BaseBindingActivity
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.base.extensions.getEColor
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.http.ApiException
import com.dallavan.pool.base.http.HttpRequestManager
import com.dallavan.pool.databinding.ActivityExchangeSettingBinding
import com.dallavan.pool.main.wallet.event.UpdateExchangeSettingsEvent
import com.dallavan.pool.model.exchange.ExchangeMarketItem
import com.dallavan.pool.model.exchange.ExchangeSettingData
import com.dallavan.pool.model.exchange.ExchangeSettingItem
import com.dallavan.pool.utils.AppModule
import com.dallavan.pool.utils.CheckData
import com.dallavan.pool.utils.DeepCopyUtil
import com.dallavan.pool.utils.Sp
import com.dallavan.pool.widget.dialog.CommonConfirmDialogFragment
import com.dallavan.pool.widget.dialog.CommonMoreDialogFragment
import com.dallavan.pool.widget.recyclerview.LinearItemDecoration
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ExchangeSettingActivity : BaseBindingActivity<ActivityExchangeSettingBinding>() {
    /**
     * Market pairs returned by the server. They are used to list which money a coin can be
     * exchanged to.
     */
    private lateinit var mMarketItems: MutableList<ExchangeMarketItem>
    private lateinit var mExchangeSettingItems: MutableList<ExchangeSettingItem>
    /**
     * Snapshot of the settings as loaded. It is the baseline for detecting unsaved edits.
     */
    private lateinit var mOriginSettingItems: MutableList<ExchangeSettingItem>
    private lateinit var mExchangeSettingAdapter: ExchangeSettingsAdapter

    /**
     * Unregisters from EventBus, matching the register call in initViews, so the bus stops holding
     * this activity once it is destroyed.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    companion object {
        fun forward2ExchangeSetting(context: Context) {
            context.startActivity(Intent(context, ExchangeSettingActivity::class.java))
        }
    }

    /**
     * Choosing the positive button finishes the screen and drops any unsaved edits.
     */
    private fun displayConfirmBackDialog() {
        CommonConfirmDialogFragment
            .Builder(this@ExchangeSettingActivity)
            .setContent(getString(R.string.transaction_exchange_tip))
            .setOnPositiveClickListener { finish() }
            .build()
            .show(supportFragmentManager)
    }

    private fun getSettingDatas() {
        val poolApi = HttpRequestManager.createApi(PoolApi::class.java)
        val settingsObservable = poolApi.exchangeSettings()
        val marketsObservable = poolApi.exchangeMarkets()
        // zipWith emits only after both requests finish. If either response code is nonzero, it
        // throws, and the error carries both server messages joined by " & ".
        settingsObservable.zipWith(marketsObservable) { httpResult1, httpResult2 ->
            if (httpResult1.code != 0 || httpResult2.code != 0) {
                throw Exception("${httpResult1.message} & ${httpResult2.message}")
            }

            // The data fields are cast unchecked to the list types the model expects.
            ExchangeSettingData(
                httpResult1.data as List<ExchangeSettingItem>,
                httpResult2.data as List<ExchangeMarketItem>
            )
        }
            .compose(HttpRequestManager.createDefaultTransformer(this@ExchangeSettingActivity))
            .subscribe(object :
                HttpRequestManager.SimpleObserver<ExchangeSettingData>(this@ExchangeSettingActivity) {
                override fun onError(responseThrowable: ApiException.ResponseThrowable?) {
                    showNetError()
                    this@ExchangeSettingActivity.toast(responseThrowable?.message)
                }

                override fun onSuccess(data: ExchangeSettingData) {
                    val exchangeSettingItems = data.exchangeSettingItems as MutableList<ExchangeSettingItem>
                    val exchangeMarketItems = data.marketItems as MutableList<ExchangeMarketItem>
                    // Both lists are cleared and refilled rather than reassigned. The adapter
                    // holds the same mExchangeSettingItems instance, and a new list would never be
                    // drawn.
                    mMarketItems.clear()
                    mMarketItems.addAll(exchangeMarketItems)
                    // The baseline is replaced only when data arrives. An empty result keeps the
                    // earlier baseline, which starts as an empty list.
                    if (CheckData.hasData(exchangeSettingItems)) {
                        // A deep copy is required because edits mutate the loaded objects
                        // directly. Sharing the objects would change the baseline too, and no edit
                        // would ever be detected.
                        mOriginSettingItems =
                            DeepCopyUtil.deepCopy(exchangeSettingItems) as MutableList<ExchangeSettingItem>
                    }
                    mExchangeSettingItems.clear()
                    mExchangeSettingItems.addAll(exchangeSettingItems)
                    mExchangeSettingAdapter.refresh()
                    showContent()
                }
            })
    }

    override fun initDatas() {
        mMarketItems = mutableListOf()
        mOriginSettingItems = mutableListOf()
        mExchangeSettingItems = mutableListOf()
        mExchangeSettingAdapter = ExchangeSettingsAdapter(this, mExchangeSettingItems).apply {
            setOnOperateClickListener(object : ExchangeSettingsAdapter.OnOperateClickListener {
                override fun onExchangeToClick(
                    position: Int,
                    v: View,
                    exchangeSettingItem: ExchangeSettingItem
                ) {
                    // Collects the money names of the markets for this item's coin. For example,
                    // two market entries for the coin give a two-option dialog.
                    val moneyMarkets =
                        mMarketItems.filter { it.coin == exchangeSettingItem.coin }.map { it.money }
                            .toTypedArray()
                    // If a coin has no market, tapping it does nothing.
                    if (moneyMarkets.isNotEmpty()) {
                        CommonMoreDialogFragment.newInstance(
                            moneyMarkets.map { getString(R.string.transaction_exchange_to, it) }
                                .toTypedArray(),
                            getString(R.string.transaction_exchange_to, exchangeSettingItem.money)
                        ).setOnItemClickListener { index, _ ->
                            exchangeSettingItem.money = moneyMarkets[index]
                            refresh(position)
                        }.show(supportFragmentManager)
                    }
                }

                override fun onSwitchClick(
                    position: Int,
                    v: View,
                    exchangeSettingItem: ExchangeSettingItem
                ) {
                    // The toggle only changes the in-memory item. Nothing is sent until the user
                    // saves.
                    exchangeSettingItem.auto_exchange = !exchangeSettingItem.auto_exchange
                    refresh(position)
                }
            })
        }

        binding.rvExchangeSettings.adapter = mExchangeSettingAdapter
        // Shows the loading state first. The request's onSuccess then swaps it for the content, or
        // onError shows the network error state.
        showProgress()
        getSettingDatas()
    }

    override fun initViews() {
        val linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.rvExchangeSettings.layoutManager = linearLayoutManager
        binding.rvExchangeSettings.addItemDecoration(
            LinearItemDecoration(
                getEColor(R.color.colorLine2), 1f.dp2px()
            )
        )
        // Registration lets onExchangeSettingUpdated receive events posted by other screens.
        EventBus.getDefault().register(this@ExchangeSettingActivity)
    }

    override fun onBackClick() {
        // Items with no equal counterpart in the baseline are the edited ones. If there are none,
        // back exits without asking.
        val exchangeSettingItems = mExchangeSettingItems.filter {
            mOriginSettingItems.indexOf(it) == -1
        }
        if (exchangeSettingItems.isNullOrEmpty()) {
            finish()
        } else {
            displayConfirmBackDialog()
        }
    }

    /**
     * Delivered on the main thread. It closes this screen once settings have been updated
     * elsewhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onExchangeSettingUpdated(updateExchangeSettingsEvent: UpdateExchangeSettingsEvent) {
        finish()
    }

    /**
     * Repeats the first load after a failed request, with the same progress-then-fetch order.
     */
    override fun onRetryLoadData() {
        showProgress()
        getSettingDatas()
    }

    override fun getRightTextId(): Int {
        return R.string.save
    }

    override fun getTitleId(): Int {
        return R.string.wallet_auto_exchange
    }

    override fun onRightTextClick() {
        // Uses the same baseline comparison as onBackClick. With no changes, saving simply closes
        // the screen.
        val exchangeSettingItems = mExchangeSettingItems.filter {
            mOriginSettingItems.indexOf(it) == -1
        }
        if (exchangeSettingItems.isNullOrEmpty()) {
            finish()
        } else {
            // Only coin, money and auto_exchange are written for each changed item. Unchanged
            // items are left out of the array.
            val jsonObjects = exchangeSettingItems.map {
                val jsonObject = JsonObject()
                jsonObject.addProperty("coin", it.coin)
                jsonObject.addProperty("money", it.money)
                jsonObject.addProperty("auto_exchange", it.auto_exchange)
                jsonObject
            }
            val jsonArrayJsonStr = Gson().toJson(jsonObjects)
            // The JSON array is stored under the key "settings" in the "sp_exchange_settings"
            // preferences before the verification screen opens. apply writes it asynchronously.
            Sp.from(AppModule.provideContext(), "sp_exchange_settings")
                .write().putString("settings", jsonArrayJsonStr).apply()
            ExchangeSettingVerifyActivity.forward2ExchangeSetVerify(this@ExchangeSettingActivity)
        }
    }
}
