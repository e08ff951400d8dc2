/*
 * Runs sync requests for exchange and payment settings on the view model's scope and reports each
 * outcome as a Result through a channel exposed as a flow. Both public methods go through submit,
 * which sends success or a business failure; any other exception ends the coroutine without
 * sending.
 */
package com.dallavan.pool.modules.wallet.detail.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dallavan.pool.core.network.BizException
import com.dallavan.pool.modules.wallet.detail.MultiAccountSettingRepository
import com.dallavan.pool.modules.wallet.detail.model.ExchangeSettingSyncBody
import com.dallavan.pool.modules.wallet.detail.model.PaymentSettingSyncBody
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/**
 * View model for syncing payment and exchange settings
 */
class MultiAccountSyncViewModel : ViewModel() {

    private val repository by lazy { MultiAccountSettingRepository.get() }

    /**
     * The buffer lets results queue while nothing collects, and receiveAsFlow hands each result to
     * a single collector, so it is consumed once rather than replayed.
     */
    private val _syncResult = Channel<Result<Unit>>(Channel.BUFFERED)
    val syncResult = _syncResult.receiveAsFlow()

    private fun submit(request: suspend () -> Unit) {
        viewModelScope.launch {
            // only business errors are reported as a failed result
            val result = try {
                request.invoke()
                Result.success(Unit)
            } catch (e: BizException) {
                Result.failure(e)
            }
            _syncResult.send(result)
        }
    }

    fun syncExchangeSetting(body: ExchangeSettingSyncBody) = submit {
        repository.syncExchangeSetting(body)
    }

    fun syncPaymentSetting(body: PaymentSettingSyncBody) = submit {
        repository.syncPaymentSetting(body)
    }

}
