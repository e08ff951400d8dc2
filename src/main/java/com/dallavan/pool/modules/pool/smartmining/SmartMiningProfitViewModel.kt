/*
 * Loads daily smart-mining profits and profit details through the repository and hands each
 * outcome to the UI once, as a Result pushed into a buffered channel and read back as a Flow. Each
 * fetch call starts its own coroutine in viewModelScope, so requests may run concurrently and
 * their results arrive in completion order.
 */
package com.dallavan.pool.modules.pool.smartmining

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dallavan.pool.core.network.BizException
import com.dallavan.pool.core.network.NetResponse
import com.dallavan.pool.modules.pool.smartmining.model.SmartMiningDailyProfitBean
import com.dallavan.pool.modules.pool.smartmining.model.SmartMiningDailyProfitDetailBean
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class SmartMiningProfitViewModel @Inject constructor(
    private val repository: SmartMiningProfitRepository
) : ViewModel() {

    /**
     * receiveAsFlow delivers each Result to only one collector, and results sent while nobody
     * collects wait in the buffer instead of being lost.
     */
    private val _dailyProfitsResult = Channel<Result<NetResponse<SmartMiningDailyProfitBean>>>(Channel.BUFFERED)
    val dailyProfitsResult: Flow<Result<NetResponse<SmartMiningDailyProfitBean>>> = _dailyProfitsResult.receiveAsFlow()

    private val _detailResult = Channel<Result<SmartMiningDailyProfitDetailBean>>(Channel.BUFFERED)
    val detailResult: Flow<Result<SmartMiningDailyProfitDetailBean>> = _detailResult.receiveAsFlow()

    /**
     * Wraps the request's value in Result.success; only a BizException becomes Result.failure, and
     * any other exception is not caught here.
     */
    private fun <T> sendResult(channel: Channel<Result<T>>, request: suspend () -> T) {
        viewModelScope.launch {
            val result = try {
                Result.success(request())
            } catch (e: BizException) {
                Result.failure(e)
            }
            channel.send(result)
        }
    }

    /**
     * Null startDate and endDate are passed unchanged to the repository.
     */
    fun fetchDailyProfits(page: Int, limit: Int, startDate: String?, endDate: String?) {
        sendResult(_dailyProfitsResult) { repository.fetchDailyProfits(page, limit, startDate, endDate) }
    }

    fun fetchProfitDetail(coin: String, id: String) {
        sendResult(_detailResult) { repository.fetchProfitDetail(coin, id) }
    }
}
