/*
 * Shows one row per coin with its auto-exchange target, available balance and min–max exchange
 * range. requestData creates the two backing lists and the adapter, then getPageDatas fetches the
 * settings and the markets together and refills both lists in one step. EventBus events reload the
 * page; the fragment registers in initDatas and unregisters in onDestroyView. The settings icon
 * opens the settings screen only for users with 2FA; other users get a bind-2FA dialog.
 */
package com.dallavan.pool.main.wallet.exchange

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dylanc.viewbinding.getBinding
import com.dallavan.pool.R
import com.dallavan.pool.api.PoolApi
import com.dallavan.pool.base.BaseBindingFragment
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.base.extensions.getEColor
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.http.ApiException
import com.dallavan.pool.base.http.HttpRequestManager
import com.dallavan.pool.databinding.FragmentAutoExchangeBinding
import com.dallavan.pool.databinding.RecyclerViewAutoExchangeBinding
import com.dallavan.pool.main.wallet.event.ExchangeSuccessEvent
import com.dallavan.pool.main.wallet.event.UpdateExchangeSettingsEvent
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.model.exchange.ExchangeMarketItem
import com.dallavan.pool.model.exchange.ExchangeSettingData
import com.dallavan.pool.model.exchange.ExchangeSettingItem
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.ResourceUtil
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.widget.dialog.Bind2FADialogFragment
import com.dallavan.pool.widget.dialog.CommonExplainDialogFragment
import com.dallavan.pool.widget.glidesvg.ImageUtils
import com.dallavan.pool.widget.recyclerview.LinearItemDecoration
import io.reactivex.Observable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.Subscribe

@StabilityInferred(parameters = 0)
class AutoExchangeFragment : BaseBindingFragment<FragmentAutoExchangeBinding>() {
    /**
     * These lateinit lists and the adapter are assigned only in requestData, so any access before
     * that throws. The settings list sets the row count, and the market list is searched on each
     * bind.
     */
    private lateinit var mExchangeSettingItems: MutableList<ExchangeSettingItem>
    private lateinit var mExchangeAdapter: AutoExchangeAdapter
    private lateinit var mMarketItems: MutableList<ExchangeMarketItem>

    private fun check2FA(): Boolean {
        return UserInfoManager.isHasTwoFA
    }

    private fun getPageDatas() {
        val api = HttpRequestManager.createApi(PoolApi::class.java)
        val exchangeSettingsObservable = api.exchangeSettings()
        val exchangeMarketObservable = api.exchangeMarkets()
        // zip emits only after both requests respond and pairs them into one ExchangeSettingData.
        // If either request fails or returns a non-zero code, the whole chain goes to onError, so
        // a half-loaded page is never shown.
        Observable.zip(exchangeSettingsObservable, exchangeMarketObservable) { exchangeSettingsRes: HttpResult<MutableList<ExchangeSettingItem>>,
                exchangeMarketsRes: HttpResult<MutableList<ExchangeMarketItem>> ->
                if (exchangeSettingsRes.code != 0 || exchangeMarketsRes.code != 0) {
                    // The error text joins both responses' messages with " & ", including the
                    // message from a response that succeeded.
                    throw Exception(exchangeSettingsRes.message + " & " + exchangeMarketsRes.message)
                } else {
                    ExchangeSettingData(
                        exchangeSettingsRes.data,
                        exchangeMarketsRes.data,
                    )
                }
            }
            .compose(HttpRequestManager.createDefaultTransformer<ExchangeSettingData>(this))
            .subscribe(object : HttpRequestManager.SimpleObserver<ExchangeSettingData>(this) {
                override fun onError(responseThrowable: ApiException.ResponseThrowable?) {
                    onSwipeRefreshComplete()
                    showNetError()
                    toast(responseThrowable?.message)
                }

                override fun onSuccess(exchangeSettings: ExchangeSettingData) {
                    onSwipeRefreshComplete()
                    val settingItems = exchangeSettings.exchangeSettingItems
                    val marketItems = exchangeSettings.marketItems
                    // The adapter reads these same lists on every bind, so both are refilled
                    // before refresh() redraws all rows.
                    mMarketItems.clear()
                    mMarketItems.addAll(marketItems!!)

                    mExchangeSettingItems.clear()
                    mExchangeSettingItems.addAll(settingItems!!)
                    mExchangeAdapter.refresh()
                    showContent()
                }
            })
    }

    override fun initViews() {
        val gridLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        val coinMarketRv: RecyclerView = binding.rvExchangeCoins
        coinMarketRv.setLayoutManager(gridLayoutManager)
        coinMarketRv.addItemDecoration(LinearItemDecoration(requireContext().getEColor(R.color.color_line), 1f.dp2px(),
            false, true, 16f.dp2px(), 16f.dp2px()))
    }

    override fun initDatas() {
        // This registration is paired with unregister in onDestroyView. Both onUpdateSettings and
        // onExchangeSuccess depend on it.
        EventBus.getDefault().register(this)
        binding.imageSetting.setOnClickListener {
            // A fast repeat tap is ignored, so the settings screen or dialog is not opened twice.
            if (ClickUtils.isFastClick(it)) {
                return@setOnClickListener
            }
            // The settings screen is reachable only when UserInfoManager reports 2FA as bound.
            if (check2FA()) {
                ExchangeSettingActivity.forward2ExchangeSetting(requireContext())
            } else {
                showBind2FADialog()
            }
        }
        binding.txAutoExchangeExplain.setOnClickListener {
            if (ClickUtils.isFastClick(it)) {
                return@setOnClickListener
            }
            CommonExplainDialogFragment.newInstance(getString(R.string.title_auto_exchange_explain),
                getString(R.string.title_auto_exchange_explain_content))
                .show(childFragmentManager)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateSettings(updateSettingsEvent: UpdateExchangeSettingsEvent) {
        getPageDatas()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onExchangeSuccess(exchangeSuccessEvent: ExchangeSuccessEvent) {
        onSwipeRefresh()
    }

    private fun showBind2FADialog() {
        Bind2FADialogFragment.newInstance().show(childFragmentManager)
    }

    override fun onRetryLoadData() {
        // After an error view, a retry shows progress first, unlike a swipe refresh or an
        // event-driven reload.
        showProgress()
        getPageDatas()
    }

    override fun onSwipeRefresh() {
        getPageDatas()
    }

    /**
     * The lists and the adapter must exist before getPageDatas runs, because onSuccess writes into
     * them.
     */
    override fun requestData() {
        super.requestData()
        mMarketItems = mutableListOf()
        mExchangeSettingItems = mutableListOf()
        mExchangeAdapter = AutoExchangeAdapter()
        binding.rvExchangeCoins.adapter = mExchangeAdapter
        showProgress()
        getPageDatas()
    }

    /**
     * The rows come from the settings list. Each row looks up its market entry by coin and money
     * to show the allowed amount range.
     */
    inner class AutoExchangeAdapter : RecyclerView.Adapter<AutoExchangeAdapter.ViewHolder>() {
        override fun getItemCount(): Int {
            return mExchangeSettingItems.size
        }

        fun refresh() {
            notifyDataSetChanged()
        }

        fun refresh(position: Int) = notifyItemChanged(position)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.recycler_view_auto_exchange, parent, false)
            val binding = view.getBinding(RecyclerViewAutoExchangeBinding::class.java)
            return ViewHolder(binding)
        }

        override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
            val exchangeSettingItem = mExchangeSettingItems[position]
            val coin = exchangeSettingItem.coin
            // The coin's icon URL is built with size 32. R.drawable.default_coin is passed as the
            // placeholder/fallback image.
            val logoUrl = ResourceUtil.getCoinIconUrl(coin, 32)
            ImageUtils.loadImageWithUrl(this@AutoExchangeFragment, logoUrl, viewHolder.binding.imageCoinIcon, R.drawable.default_coin)

            val isAutoExchange = exchangeSettingItem.auto_exchange
            val availableBalance = exchangeSettingItem.available_balance
            viewHolder.binding.txCoinName.text = coin
            viewHolder.binding.txCoinAvailable.text = availableBalance
            val money = exchangeSettingItem.money
            // If auto_exchange is true and money is "USDT", the row shows the format string filled
            // with "USDT". If it is false, the row shows the "none" string instead.
            viewHolder.binding.txExchangeTo.text =
                if (isAutoExchange)
                    getString(R.string.format_auto_exchange_to, money)
                else getString(R.string.none)

            // The first market with the same coin and money is used. If none matches, both amounts
            // below are null, and the template prints them as "null".
            val marketItem = mMarketItems.find { it.coin == coin && it.money == money }
            val autoExchange = marketItem?.auto_exchange
            // auto_exchange is read as a map, and as? turns a missing or non-String value into
            // null.
            val maxAmount = autoExchange?.get("max_amount") as? String
            val minAmount = autoExchange?.get("min_amount") as? String
            viewHolder.binding.txMaxExchangeAmount.text = "$minAmount-$maxAmount $coin"
        }


        inner class ViewHolder(val binding: RecyclerViewAutoExchangeBinding) :
            RecyclerView.ViewHolder(binding.root)
    }

    override fun onDestroyView() {
        // Unregistering here stops events from reaching a fragment whose binding is gone.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    companion object {
        fun newInstance(): AutoExchangeFragment {
            return AutoExchangeFragment()
        }
    }
}
