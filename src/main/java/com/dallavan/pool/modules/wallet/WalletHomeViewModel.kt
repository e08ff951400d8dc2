/*
 * Loads wallet data through a repository and reports each outcome as a Result on its own buffered
 * channel, exposed as a flow for the screen to collect. Every public fetch starts a coroutine in
 * viewModelScope through launchResult. The balance and total-legal fetches cancel the job they
 * started before, so a slower earlier request cannot deliver after a newer one. A channel read as
 * a flow hands each result to a single collector, once.
 */
package com.dallavan.pool.modules.wallet

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.account.UserInfoRepository
import com.dallavan.pool.core.network.BizException
import com.dallavan.pool.modules.wallet.model.BalanceTotalLegal
import com.dallavan.pool.modules.wallet.model.WalletBalanceBean
import com.dallavan.pool.utils.CoinUtil
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class WalletHomeViewModel : ViewModel() {
    private val repository by lazy { WalletHomeRepository.get() }

    private var balancesJob: Job? = null
    private var totalLegalJob: Job? = null

    /**
     * A buffered channel lets a finished request's send complete while no collector is active, up
     * to the buffer's capacity.
     */
    private val _balancesResult = Channel<Result<List<WalletBalanceBean>>>(Channel.BUFFERED)
    val balancesResult = _balancesResult.receiveAsFlow()

    private val _totalLegalResult = Channel<Result<BalanceTotalLegal>>(Channel.BUFFERED)
    val totalLegalResult = _totalLegalResult.receiveAsFlow()

    private val _noticeResult = Channel<Result<String>>(Channel.BUFFERED)
    val noticeResult = _noticeResult.receiveAsFlow()

    private val _memoryCoinResult = Channel<Result<String>>(Channel.BUFFERED)
    val memoryCoinResult = _memoryCoinResult.receiveAsFlow()

    private val _userInfoResult = Channel<Result<Unit>>(Channel.BUFFERED)
    val userInfoResult = _userInfoResult.receiveAsFlow()

    private fun <T> launchResult(
        channel: Channel<Result<T>>,
        request: suspend () -> T
    ): Job {
        return viewModelScope.launch {
            val result = try {
                Result.success(request())
            } catch (e: BizException) {
                Result.failure(e)
            }
            channel.send(result)
        }
    }

    fun fetchBalances(sortBy: String?) {
        // Cancelling the earlier job drops its result unless it has already been sent.
        balancesJob?.cancel()
        balancesJob = launchResult(_balancesResult) {
            repository.fetchBalances(sortBy)
        }
    }

    fun fetchMemoryCoin(business: String, withdrawType: Int) {
        launchResult(_memoryCoinResult) {
            val memoryCoin = repository.fetchMemoryCoin(business, withdrawType)
            // A response with a null coin is reported as CoinUtil.COIN_BTC rather than as a
            // failure.
            memoryCoin.coin ?: CoinUtil.COIN_BTC
        }
    }

    fun fetchNotice() {
        launchResult(_noticeResult) {
            repository.fetchNotice()
        }
    }

    fun fetchTotalLegal() {
        totalLegalJob?.cancel()
        totalLegalJob = launchResult(_totalLegalResult) {
            repository.fetchTotalLegal()
        }
    }

    fun refreshUserInfo() {
        launchResult(_userInfoResult) {
            val data = UserInfoRepository.get().fetchUserInfo()
            // The channel carries Unit, so a success only signals that both the fetch and the save
            // completed.
            UserInfoManager.saveUserInfo(data)
        }
    }
}
