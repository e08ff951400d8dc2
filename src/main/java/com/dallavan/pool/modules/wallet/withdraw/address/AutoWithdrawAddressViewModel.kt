/*
 * Runs AutoWithdrawRepository.setAddress in viewModelScope and delivers each outcome as a Result
 * through a channel exposed as a flow. Each result is therefore taken by one collector once rather
 * than replayed like state. A BizException becomes a failure, and a completed call becomes
 * success(Unit).
 */
package com.dallavan.pool.modules.wallet.withdraw.address

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dallavan.pool.core.network.BizException
import com.dallavan.pool.modules.wallet.detail.AutoWithdrawRepository
import com.dallavan.pool.modules.wallet.model.WithdrawAddressReqBody
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class AutoWithdrawAddressViewModel : ViewModel() {
    /**
     * The repository is fetched on first use.
     */
    private val repository: AutoWithdrawRepository by lazy { AutoWithdrawRepository.get() }
    /**
     * The buffered channel lets send complete without waiting for a collector, up to the buffer
     * size.
     */
    private val _setAddressResult: Channel<Result<Unit>> = Channel(Channel.BUFFERED)
    val setAddressResult: Flow<Result<Unit>> = _setAddressResult.receiveAsFlow()
    fun setAddress(body: WithdrawAddressReqBody) {
        viewModelScope.launch {
            val result = try {
                repository.setAddress(body)
                Result.success(Unit)
            } catch (e: BizException) {
                Result.failure(e)
            }
            _setAddressResult.send(result)
        }
    }
}
