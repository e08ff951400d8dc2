/*
 * Runs repository requests in viewModelScope and delivers each outcome as a Result through one
 * buffered channel per request kind, exposed as flows. Each public fetch method goes through
 * sendResult, so every call launches its own coroutine and sends exactly one result unless the
 * coroutine is cancelled or throws something other than BizException. Chart requests keep a job
 * handle so that a new request cancels a still-running older one.
 */
package com.dallavan.pool.modules.pool.pool

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dallavan.pool.core.network.BizException
import com.dallavan.pool.model.bean.PoolPricingBean
import com.dallavan.pool.model.bean.UserPoolHashRateChartBean
import com.dallavan.pool.model.bean.UserPoolHomeBean
import com.dallavan.pool.modules.pool.pool.model.ProfitDashboardBean
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.Channel.Factory.BUFFERED
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

class PoolHomeViewModel @Inject constructor(
    private val repository: PoolHomeRepository
) : ViewModel() {

    /**
     * A buffered channel lets results queue while no collector is active; a send suspends only
     * once the buffer is full.
     */
    private val _poolHomeResult = Channel<Result<UserPoolHomeBean>>(BUFFERED)
    /**
     * receiveAsFlow hands each result to a single collector, so two collectors would split the
     * results between them rather than both receiving every result.
     */
    val poolHomeResult: Flow<Result<UserPoolHomeBean>> = _poolHomeResult.receiveAsFlow()

    private val _dashboardResult = Channel<Result<ProfitDashboardBean>>(BUFFERED)
    val dashboardResult: Flow<Result<ProfitDashboardBean>> = _dashboardResult.receiveAsFlow()

    private val _giftCoinsResult =
        Channel<Result<Map<String, List<PoolPricingBean.RewardBean>>>>(BUFFERED)
    val giftCoinsResult: Flow<Result<Map<String, List<PoolPricingBean.RewardBean>>>> =
        _giftCoinsResult.receiveAsFlow()

    private val _chartResult = Channel<Result<UserPoolHashRateChartBean>>(BUFFERED)
    val chartResult: Flow<Result<UserPoolHashRateChartBean>> = _chartResult.receiveAsFlow()

    // Runs the request and sends its outcome to the channel; only BizException is turned into a failure.
    private fun <T> sendResult(channel: Channel<Result<T>>, request: suspend () -> T) =
        viewModelScope.launch {
            val result = try {
                Result.success(request())
            } catch (e: BizException) {
                Result.failure(e)
            }
            // If the coroutine is cancelled during the request, the cancellation exception is not
            // caught above, so no result is sent.
            channel.send(result)
        }

    fun fetchGiftCoins() = sendResult(_giftCoinsResult) {
        repository.fetchGiftCoins()
    }

    fun fetchPoolHome(coin: String, area: String?) = sendResult(_poolHomeResult) {
        repository.fetchPoolHome(coin, area)
    }

    fun fetchProfitDashboard(coin: String) = sendResult(_dashboardResult) {
        repository.fetchProfitDashboard(coin)
    }

    /**
     * Holds the most recent chart launch so the next call can cancel it.
     */
    private var chartJob: Job? = null
    fun fetchUserHashrateChart(coin: String, interval: String) {
        // Cancelling only stops a request still in flight; a result already sent stays in the
        // channel and will still be collected.
        chartJob?.cancel()
        chartJob = sendResult(_chartResult) {
            repository.fetchUserHashrateChart(coin, interval)
        }
    }

}
