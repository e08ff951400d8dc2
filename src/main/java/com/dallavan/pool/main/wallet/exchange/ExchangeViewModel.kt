/*
 * Loads data for a wallet exchange screen and exposes the chosen exchange setting and market as
 * LiveData. fetchExchangeData requests the remembered coin, the setting list and the market list
 * concurrently, stores both lists privately, and posts the entries that match the remembered coin
 * and money. The lookup and update methods read those stored lists, so they return or post null
 * until a fetch has stored them.
 */
package com.dallavan.pool.main.wallet.exchange

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dallavan.pool.api.IPoolApi
import com.dallavan.pool.base.BaseViewModel
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.network.BizException
import com.dallavan.pool.base.network.getOrNull
import com.dallavan.pool.base.network.getOrThrow
import com.dallavan.pool.model.exchange.ExchangeExistBean
import com.dallavan.pool.model.wallet.ExchangeMarketBean
import com.dallavan.pool.model.wallet.ExchangeSettingBean
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class ExchangeViewModel : BaseViewModel() {
    val TAG = "ExchangeViewModel"

    // 是否已存在兑换中订单
    var exchangeExistBean = MutableLiveData<ExchangeExistBean>()

    // 兑换设置列表
    private val _exchangeSettingList = MutableLiveData<List<ExchangeSettingBean>>()

    // 当前兑换设置
    var exchangeSettingBean = MutableLiveData<ExchangeSettingBean>()

    /**
     * Filled by fetchExchangeData and read by every lookup and update method below; it stays null
     * until that fetch stores it.
     */
    private val _exchangeMarketList = MutableLiveData<List<ExchangeMarketBean>>()
    var exchangeMarketBean = MutableLiveData<ExchangeMarketBean>()

    fun checkExistExchangeOrder(coin: String) {
        viewModelScope.launch {
            // The request runs outside the try block, so only a BizException from getOrThrow is
            // caught; when that happens, exchangeExistBean keeps its previous value.
            val resultWrapper = IPoolApi.API.checkExistExchangeOrder(coin)
            try {
                val exchangeExistBean = resultWrapper.getOrThrow()
                logD(TAG, "检查是否已存在兑换中订单数据请求成功：$coin | $exchangeExistBean")
                exchangeExistBean.let {
                    this@ExchangeViewModel.exchangeExistBean.postValue(it)
                }
            } catch (e: BizException) {
                e.printStackTrace()
            }
        }
    }

    fun fetchExchangeData() {
        viewModelScope.launch {
            try {
                // 三个接口同时拉取数据
                val f1 = async { IPoolApi.API.memoryCoin("exchange") }
                val f2 = async { IPoolApi.API.fetchExchangeSetting() }
                val f3 = async { IPoolApi.API.fetchExchangeMarket() }
                // 先要取得记忆币种，再取得对应的兑换配置
                val memoryCoin = f1.await().getOrNull()
                logD(TAG, "获取操作记忆币种数据请求成功：$memoryCoin")
                // With no memory result, the setting and market lists are still stored and the
                // BTC/USDT fallbacks below pick the current setting and market.
                memoryCoin.let {
                    val currentCoin = it?.coin ?: "BTC"
                    val currentMoney = it?.money ?: "USDT"
                    // 保存兑换配置列表
                    _exchangeSettingList.value = f2.await().getOrThrow()
                    logD(TAG, "获取兑换设置数据请求成功：${_exchangeSettingList.value}")
                    // Posts null when no setting has the current coin.
                    exchangeSettingBean.postValue(_exchangeSettingList.value?.firstOrNull { setting ->
                        setting.coin == currentCoin
                    })
                    // 保存支持兑换的市场列表
                    _exchangeMarketList.value = f3.await().getOrThrow()
                    logD(TAG, "获取兑换市场数据：${_exchangeMarketList.value}")
                    exchangeMarketBean.postValue(_exchangeMarketList.value?.firstOrNull { market ->
                        market.coin == currentCoin && market.money == currentMoney
                    })
                } ?: exchangeMarketBean.postValue(null)
                netStatus.postValue(NetDisplayType.SUCCESS.type)
            } catch (e: BizException) {
                netStatus.postValue(NetDisplayType.SHOW_ERROR.type)
                e.message.toast(1)
                e.printStackTrace()
            }
        }
    }

    // 当前计价币可兑换的币种
    fun getCanExchangeCoins(curMoney: String?): Array<String>? =
        _exchangeMarketList.value?.filter {
            // Markets BTC/USDT, ETH/USDT and BTC/USDT again, all exchangeable, give [BTC, ETH] for
            // USDT.
            it.isExchange && it.money == curMoney
        }?.map { it.coin }?.distinct()?.toTypedArray()

    // 当前币种可兑换的计价币
    fun getCanExchangeMoney(curCoin: String?): Array<String>? =
        _exchangeMarketList.value?.filter {
            it.isExchange && curCoin == it.coin
        }?.map { it.money }?.distinct()?.toTypedArray()

    // 切换需要兑换的币种
    fun updateCurrentCoin(curCoin: String?, curMoney: String?) {
        // Each lookup posts null when nothing matches, for example when a coin is absent from the
        // setting list.
        exchangeSettingBean.postValue(_exchangeSettingList.value?.firstOrNull { it.coin == curCoin })
        exchangeMarketBean.postValue(_exchangeMarketList.value?.firstOrNull {
            it.coin == curCoin && it.money == curMoney
        })
    }

    // 更新当前计价币
    fun updateCurrentMoney(curCoin: String?, curMoney: String?) =
        exchangeMarketBean.postValue(_exchangeMarketList.value?.firstOrNull {
            // Only the market is posted, because settings are matched by coin alone.
            it.coin == curCoin && curMoney == it.money
        })
}
