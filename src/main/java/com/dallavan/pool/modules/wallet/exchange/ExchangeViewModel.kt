/*
 * Backs a wallet exchange screen. It loads the remembered coin/money choice, the exchange settings
 * and the exchange markets in parallel, stores both lists in LiveData and picks the current
 * setting and market from them. One-shot outcomes are delivered through buffered channels exposed
 * as flows, so each result reaches one collector once: order-existence checks, submits,
 * auto-exchange switches and history pages. `updateCurrentCoin`, `updateCurrentMoney` and the
 * `getCanExchange*` methods read the stored lists, so they only yield matches after
 * `fetchExchangeData` has stored them.
 */
package com.dallavan.pool.modules.wallet.exchange

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dallavan.pool.base.BaseViewModel
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.core.network.BizException
import com.dallavan.pool.model.PageData
import com.dallavan.pool.modules.wallet.WalletHomeRepository
import com.dallavan.pool.modules.wallet.exchange.model.ExchangeHistoryItem
import com.dallavan.pool.modules.wallet.exchange.model.ManualExchangeBody
import com.dallavan.pool.modules.wallet.model.ExchangeMarketBean
import com.dallavan.pool.modules.wallet.model.ExchangeSettingBean
import com.dallavan.pool.modules.wallet.model.SwitchAutoExchangeBody
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class ExchangeViewModel : BaseViewModel() {
    private val repository by lazy { ExchangeRepository.get() }

    /**
     * Results sent while nothing collects wait in the buffer; `send` suspends only once the buffer
     * is full.
     */
    private val _existOrderResult = Channel<Result<Boolean>>(Channel.BUFFERED)
    val existOrderResult: Flow<Result<Boolean>> = _existOrderResult.receiveAsFlow()

    private val _submitResult = Channel<Result<Unit>>(Channel.BUFFERED)
    val submitResult: Flow<Result<Unit>> = _submitResult.receiveAsFlow()

    private val _historyResult = Channel<Result<Pair<PageData<ExchangeHistoryItem>, List<ExchangeMarketBean>?>>>(Channel.BUFFERED)
    val historyResult: Flow<Result<Pair<PageData<ExchangeHistoryItem>, List<ExchangeMarketBean>?>>> =
        _historyResult.receiveAsFlow()


    private val _exchangeSettingList = MutableLiveData<List<ExchangeSettingBean>>()

    var exchangeSettingBean = MutableLiveData<ExchangeSettingBean?>()


    private val _exchangeMarketList = MutableLiveData<List<ExchangeMarketBean>>()

    var exchangeMarketBean = MutableLiveData<ExchangeMarketBean?>()

    /**
     * 切换当前币种和计价货币
     */
    fun updateCurrentCoin(curCoin: String?, curMoney: String?) {
        // `firstOrNull` yields null when the lists are not loaded yet or nothing matches. For
        // example, settings for BTC and ETH with curCoin "LTC" post null.
        exchangeSettingBean.postValue(_exchangeSettingList.value?.firstOrNull { it.coin == curCoin })
        exchangeMarketBean.postValue(_exchangeMarketList.value?.firstOrNull { it.coin == curCoin && it.money == curMoney })

    }

    /**
     * Only the market is re-picked, because the setting depends on the coin alone.
     */
    fun updateCurrentMoney(curCoin: String?, curMoney: String?) {
        exchangeMarketBean.postValue(_exchangeMarketList.value?.firstOrNull { it.coin == curCoin && curMoney == it.money })

    }


    /**
     * Only `BizException` becomes a failure. Any other exception escapes the launched coroutine,
     * and nothing is sent on the channel.
     */
    private fun <T> sendResult(
        channel: Channel<Result<T>>,
        request: suspend () -> T
    ) {
        viewModelScope.launch {
            val result = try {
                Result.success(request())
            } catch (e: BizException) {
                Result.failure(e)
            }
            channel.send(result)
        }
    }

    fun checkExistExchangeOrder(coin: String?) {
        sendResult(_existOrderResult) {
            repository.hasExistOrder(coin)
        }
    }

    val TAG = "ExchangeViewModel"
    fun fetchExchangeData() {
        viewModelScope.launch {
            try {
                //并行三个请求  用 memoryDeferred coinSettingDeferred exchangeMarketDeferred  标记三个异步任务
                val memoryDeferred = async {
                    runCatching {
                        WalletHomeRepository.get().fetchMemoryCoin("exchange")
                    }
                }

                val coinSettingDeferred = async {
                    runCatching {
                        repository.fetchExchangeSetting()
                    }
                }

                val exchangeMarketDeferred = async {
                    runCatching {
                        repository.fetchExchangeMarket()
                    }
                }

                val memoryBean = memoryDeferred.await().getOrNull()
                logD(TAG, "获取操作记忆币种数据请求成功：$memoryBean")

                // A failed memory request reads as null here: the other two results are still
                // awaited and stored, but no current market is chosen.
                if (memoryBean == null) {
                    // `getOrThrow` rethrows a stored failure. Only `BizException` is handled at
                    // the catch below. If the settings fetch fails, the market list is never
                    // stored. `exchangeSettingBean` is not updated on this branch.
                    _exchangeSettingList.value = coinSettingDeferred.await().getOrThrow()
                    _exchangeMarketList.value = exchangeMarketDeferred.await().getOrThrow()
                    exchangeMarketBean.postValue(null)
                } else {
                    // Missing fields fall back per field: a memory with coin null and money "ETH"
                    // selects BTC/ETH.
                    val curCoin = memoryBean.coin ?: "BTC"
                    val curMoney = memoryBean.money ?: "USDT"


                    val settingList = coinSettingDeferred.await().getOrThrow()
                    logD(TAG, "获取兑换设置数据请求成功：$settingList")
                    _exchangeSettingList.value = settingList
                    // The setting is chosen by coin only, while the market below must match both
                    // coin and money.
                    exchangeSettingBean.postValue(_exchangeSettingList.value?.firstOrNull { it.coin == curCoin })

                    val exchangeMarketList = exchangeMarketDeferred.await().getOrThrow()
                    logD(TAG, "获取兑换市场数据：$exchangeMarketList")

                    _exchangeMarketList.value = exchangeMarketList
                    exchangeMarketBean.postValue(
                        _exchangeMarketList.value?.firstOrNull {
                            it.coin == curCoin && it.money == curMoney
                        }
                    )

                }





                // Reached only after both lists have been stored without a `BizException`.
                netStatus.postValue(NetDisplayType.SUCCESS.type)
            } catch (e: BizException) {
                netStatus.postValue(NetDisplayType.SHOW_ERROR.type)
                e.message.toast(1)
                e.printStackTrace()
            }
        }
    }


    /**
     * Kept so that a newer history request can cancel the one still running.
     */
    private var historyJob: Job? = null

    fun fetchHistory(
        coin: String?,
        money: String?,
        page: Int,
        limit: Int,
        withMarkets: Boolean
    ) {
        // A cancelled job ends with a cancellation rather than a `BizException`, so it never
        // reaches the send. This stops a stale page from arriving after a newer request.
        historyJob?.cancel()
        historyJob = viewModelScope.launch {
            val result = try {
                // `coroutineScope` makes the market fetch a child: if the history fetch throws,
                // the market fetch is cancelled, and a `BizException` from either request is
                // caught below. With `withMarkets` false, the pair's second value is null.
                coroutineScope {
                    val marketDeferred = if (withMarkets) async {
                        repository.fetchExchangeMarket()
                    } else null
                    val history = repository.fetchHistory(coin, money, page, limit)
                    val market = marketDeferred?.await()
                    Result.success(Pair(history, market))
                }
            } catch (e: BizException) {
                Result.failure(e)
            }
            _historyResult.send(result)
        }
    }

    /**
     * 获取计价货币可兑换的币种
     */

    fun getCanExchangeCoins(curMoney: String?): Array<String>? {
        // Returns null when markets are not loaded, and an empty array when none match. Example:
        // BTC/USDT and ETH/USDT are exchangeable, LTC/USDT is not, and BTC/ETH is exchangeable;
        // curMoney "USDT" gives ["BTC", "ETH"].
        val list = _exchangeMarketList.value ?: return null
        return list
            .filter { it.isExchange && it.money == curMoney }
            .map { it.coin }
            .distinct()
            .toTypedArray()
    }

    /**
     * 获取可兑换的计价货币
     */
    fun getCanExchangeMoney(curCoin: String?): Array<String>? {
        // With the same markets as above, curCoin "BTC" gives ["USDT", "ETH"]. `distinct` drops
        // repeated pairs.
        val list = _exchangeMarketList.value ?: return null
        return list
            .filter { it.isExchange && curCoin == it.coin }
            .map { it.money }
            .distinct()
            .toTypedArray()

    }


    /**
     * Shares `_submitResult` with `switchAutoExchange`, so a collector can tell the two outcomes
     * apart only by the order of its own calls.
     */
    fun submitExchange(body: ManualExchangeBody) {
        sendResult(_submitResult) {
            repository.submitExchange(body)
        }
    }

    fun switchAutoExchange(body: SwitchAutoExchangeBody) {
        sendResult(_submitResult) {
            repository.switchAutoExchange(body)
        }
    }


}
