/*
 * Runs wallet record and withdrawal requests on viewModelScope and hands each outcome to the UI
 * through a buffered channel exposed as a flow. Every public method goes through launchResult,
 * which wraps the request's value or a BizException in a Result and sends it. Record and bill list
 * loads keep their last job, so a newer call cancels the older one before it can send; bills and
 * the bills page share one job slot. Detail lookups and withdrawal cancellations are not tracked,
 * so every call sends its own result.
 */
package com.dallavan.pool.modules.wallet.assetrecord

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.dallavan.pool.core.network.BizException
import com.dallavan.pool.model.PageData
import com.dallavan.pool.modules.wallet.assetrecord.model.AssetRecordDetail
import com.dallavan.pool.modules.wallet.assetrecord.model.BalanceHistoryItem
import com.dallavan.pool.modules.wallet.assetrecord.model.BusinessType
import com.dallavan.pool.modules.wallet.assetrecord.model.RecordsBean
import com.dallavan.pool.modules.wallet.withdraw.WithdrawRepository

import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class AssetRecordViewModel : ViewModel() {
    private val repository: AssetRecordRepository by lazy { AssetRecordRepository.get() }
    /**
     * Buffered channels hold results until the screen collects them, and receiveAsFlow hands each
     * result to only one collector.
     */
    private val _recordsResult = Channel<Result<RecordsBean>>(Channel.BUFFERED)
    val recordsResult = _recordsResult.receiveAsFlow()
    private val _recordDetailResult = Channel<Result<AssetRecordDetail>>(Channel.BUFFERED)
    val recordDetailResult = _recordDetailResult.receiveAsFlow()
    private val _billsPageResult = Channel<Result<Pair<List<BusinessType>, PageData<BalanceHistoryItem>>>>(Channel.BUFFERED)
    val billsPageResult = _billsPageResult.receiveAsFlow()
    private val _billsResult = Channel<Result<PageData<BalanceHistoryItem>?>>(Channel.BUFFERED)
    val billsResult = _billsResult.receiveAsFlow()
    private val _cancelWithdrawResult = Channel<Result<String?>>(Channel.BUFFERED)
    val cancelWithdrawResult = _cancelWithdrawResult.receiveAsFlow()

    // Runs the request and sends its outcome to the channel; a BizException is sent as a failure.
    private fun <T> launchResult(channel: Channel<Result<T>>, request: suspend () -> T): Job =
        viewModelScope.launch {
            // Only BizException is turned into a failure; any other exception ends the coroutine
            // without sending anything.
            val bean = try {
                Result.success(request())
            } catch (e: BizException) {
                Result.failure(e)
            }
            channel.send(bean)
        }

    fun cancelWithdraw(withdrawId: String) {
        launchResult(_cancelWithdrawResult) {
            WithdrawRepository.get().cancelWithdraw(withdrawId)
        }
    }

    private var recordsJob: Job? = null
    fun fetchRecords(business: String, coin: String?, limit: Int, page: Int) {
        // Cancelling first keeps an older page request that is still running from sending after
        // the newer one starts.
        recordsJob?.cancel()
        recordsJob = launchResult(_recordsResult) {
            repository.fetchRecords(business, coin, limit, page)
        }
    }

    fun fetchRecordDetail(business: String, orderId: String?) {
        launchResult(_recordDetailResult) {
            repository.fetchRecordDetail(business, orderId)
        }
    }

    private var billsJob: Job? = null
    fun fetchBills(coin: String?, business: String?, month: String?, limit: Int, page: Int) {
        billsJob?.cancel()
        billsJob = launchResult(_billsResult) {
            repository.fetchBills(coin, business, month, limit, page)
        }
    }

    fun fetchBillsPage(
        coin: String?,
        business: String?,
        month: String?,
        limit: Int,
        page: Int
    ) {
        // Shares billsJob with fetchBills, so either call cancels a pending load from the other.
        billsJob?.cancel()
        billsJob = launchResult(_billsPageResult) {
            coroutineScope {
                // The bill page loads in parallel with the type list; inside coroutineScope a
                // failure in either cancels the other and fails the whole request, so the pair is
                // sent only when both succeed.
                val billsDeferred = async { repository.fetchBills(coin, business, month, limit, page) }
                val typesList = repository.fetchBillBusinessTypes()
                typesList to billsDeferred.await()
            }
        }
    }
}
