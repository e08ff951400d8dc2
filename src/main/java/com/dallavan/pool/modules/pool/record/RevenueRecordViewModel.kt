/*
 * Exposes revenue-record queries (earnings, earnings overview, gift records, block detail and coin
 * settings) as one-shot result streams for a UI. Each public fetch method passes a repository call
 * to sendResult, which runs it in a new coroutine on viewModelScope and sends a Result into that
 * query's own channel. Because receiveAsFlow is used, each result reaches only one collector and
 * is never replayed, and results sent before anyone collects wait in the buffer. Overlapping calls
 * run concurrently, so results arrive in completion order, not call order.
 */
package com.dallavan.pool.modules.pool.record

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dallavan.pool.config.CommonConfigRepository
import com.dallavan.pool.core.network.BizException
import com.dallavan.pool.model.PageData
import com.dallavan.pool.model.bean.CoinSettingBean
import com.dallavan.pool.modules.pool.record.model.BlockDetailBean
import com.dallavan.pool.modules.pool.record.model.EarningsOverviewBean
import com.dallavan.pool.modules.pool.record.model.GiftRecordItem
import com.dallavan.pool.modules.pool.record.model.NormalEarningsBean
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class RevenueRecordViewModel @Inject constructor(
    private val repository: RevenueRecordRepository,
    private val commonConfigRepository: CommonConfigRepository,
) : ViewModel() {

    /**
     * Channel.BUFFERED gives the default capacity of 64, so results queue up while nothing
     * collects; with several collectors, the values are split among them rather than copied to
     * each.
     */
    private val _earningsResult = Channel<Result<NormalEarningsBean>>(Channel.BUFFERED)
    val earningsResult: Flow<Result<NormalEarningsBean>> = _earningsResult.receiveAsFlow()

    private val _overviewResult = Channel<Result<EarningsOverviewBean>>(Channel.BUFFERED)
    val overviewResult: Flow<Result<EarningsOverviewBean>> = _overviewResult.receiveAsFlow()

    private val _giftRecordsResult = Channel<Result<PageData<GiftRecordItem>>>(Channel.BUFFERED)
    val giftRecordsResult: Flow<Result<PageData<GiftRecordItem>>> = _giftRecordsResult.receiveAsFlow()

    private val _blockDetailResult = Channel<Result<BlockDetailBean>>(Channel.BUFFERED)
    val blockDetailResult: Flow<Result<BlockDetailBean>> = _blockDetailResult.receiveAsFlow()

    private val _coinSettingResult = Channel<Result<CoinSettingBean>>(Channel.BUFFERED)
    val coinSettingResult: Flow<Result<CoinSettingBean>> = _coinSettingResult.receiveAsFlow()

    fun fetchEarnings(coin: String, mode: String, page: Int, limit: Int, month: String) {
        sendResult(_earningsResult) {
            repository.fetchEarnings(coin, mode, page, limit, month)
        }
    }

    fun fetchEarningsOverview(
        coin: String,
        page: Int,
        limit: Int,
        startDate: String?,
        endDate: String?,
    ) {
        sendResult(_overviewResult) {
            repository.fetchEarningsOverview(coin, page, limit, startDate, endDate)
        }
    }

    fun fetchGiftRecords(
        coin: String,
        page: Int,
        limit: Int,
        startDate: String?,
        endDate: String?,
    ) {
        sendResult(_giftRecordsResult) {
            repository.fetchGiftRecords(coin, page, limit, startDate, endDate)
        }
    }

    fun fetchBlockDetail(coin: String, height: String, fromGift: Boolean) {
        sendResult(_blockDetailResult) {
            repository.fetchBlockDetail(coin, height, fromGift)
        }
    }

    /**
     * Reads from the shared config repository rather than the revenue one, but uses the same
     * channel pattern.
     */
    fun fetchCoinSetting() {
        sendResult(_coinSettingResult) {
            commonConfigRepository.fetchCoinSetting()
        }
    }

    // Runs the request and delivers its outcome; only BizException is turned into a failure result.
    private fun <T> sendResult(channel: Channel<Result<T>>, request: suspend () -> T) {
        // Once the ViewModel is cleared, viewModelScope is cancelled, so an unfinished request
        // sends nothing.
        viewModelScope.launch {
            val result = try {
                val response = request()
                Result.success(response)
            } catch (e: BizException) {
                Result.failure(e)
            }
            // send suspends only when the buffer is full, holding this coroutine until a collector
            // takes a value.
            channel.send(result)
        }
    }
}
