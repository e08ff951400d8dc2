/*
 * Backs a wallet deposit screen: coin settings are published as LiveData, while deposit-address
 * lookups and address-existence checks are delivered as one-time results through buffered channels
 * exposed as flows. Each call launches a coroutine in the view model scope, and only BizException
 * is caught.
 */
package com.dallavan.pool.modules.wallet.deposit

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dallavan.pool.base.BaseViewModel
import com.dallavan.pool.config.CommonConfigRepository
import com.dallavan.pool.core.common.log.logE
import com.dallavan.pool.core.common.log.logI
import com.dallavan.pool.core.network.BizException
import com.dallavan.pool.model.wallet.CoinInfo
import com.dallavan.pool.modules.wallet.deposit.model.DepositAddressBean
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class DepositViewModel @Inject constructor(private val repository: DepositRepository, private val commonConfigRepository: CommonConfigRepository) : BaseViewModel() {
    private val TAG = "DepositViewModel"
    /**
     * Uses postValue, so it can be set from a coroutine on any thread; it stays unset until one
     * fetch succeeds.
     */
    var coinInfo: MutableLiveData<Map<String, CoinInfo>> = MutableLiveData()

    private val _depositAddressResult = Channel<Result<DepositAddressBean>>(Channel.BUFFERED)
    /**
     * A receiveAsFlow flow hands each result to just one collector, so several collectors would
     * split the results between them.
     */
    val depositAddressResult = _depositAddressResult.receiveAsFlow()

    private val _addressExistsResult = Channel<Result<Boolean>>(Channel.BUFFERED)
    val addressExistsResult = _addressExistsResult.receiveAsFlow()

    fun checkDepositAddress(coin: String) {
        sendResult(_addressExistsResult) {
            repository.isDepositAddressExists(coin)
        }
    }

    fun fetchCommonCoin() {
        viewModelScope.launch {
            try {
                val info = commonConfigRepository.fetchCommonCoin()
                logI(TAG, "获取系统基础数据中币种配置部分请求成功：${info}")
                coinInfo.postValue(info)
            } catch (e: BizException) {
                // The failure is only logged, so coinInfo keeps whatever value it held before.
                logE(e.message)
            }
        }
    }

    fun fetchDepositAddress(coin: String) {
        sendResult(_depositAddressResult) {
            repository.getDepositAddress(coin)
        }
    }

    /**
     * Runs [request] in the view model scope and sends its outcome to [channel],
     * wrapping a [BizException] as a failed result.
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
            // The buffer keeps results sent while nothing collects, so they arrive once collection
            // resumes.
            channel.send(result)
        }
    }
}
