/*
 * Fetches a sync preview of payment settings for a coin, an amount and an auto-exchange flag, and
 * publishes the result alongside a load state. Each load sets the shared _loadingStatusFlow from
 * BaseViewModel to Loading. It ends in Success with the fetched list, or in Error with a toast and
 * a log entry when the repository throws BizException.
 */
package com.dallavan.pool.modules.wallet.detail.viewmodel

import androidx.lifecycle.viewModelScope
import com.dallavan.pool.base.BaseViewModel
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.core.common.log.logE
import com.dallavan.pool.core.network.BizException
import com.dallavan.pool.core.ui.composable.page.ViaLoadState
import com.dallavan.pool.modules.wallet.detail.MultiAccountSettingRepository
import com.dallavan.pool.modules.wallet.detail.model.PaymentSettingSyncBean
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class AutoExchangeSyncViewModel : BaseViewModel() {

    private val TAG = "AutoExchangeSyncViewModel"

    private val repository: MultiAccountSettingRepository by lazy {
        MultiAccountSettingRepository.get()
    }

    /**
     * Starts empty, so collectors see an empty list before the first load. A failed load leaves
     * the previous list in place.
     */
    private val _exchangeSettingListFlow = MutableStateFlow(emptyList<PaymentSettingSyncBean>())
    val exchangeSettingListFlow = _exchangeSettingListFlow.asStateFlow()

    fun loadExchangeSettingList(coin: String, money: String, autoExchange: Boolean) {
        // Each call launches its own coroutine, and earlier calls are not cancelled. When calls
        // overlap, whichever finishes last sets the list and the state.
        viewModelScope.launch {
            _loadingStatusFlow.value = ViaLoadState.Loading
            try {
                val list = repository.fetchExchangeSettingSync(coin, money, autoExchange)
                _exchangeSettingListFlow.value = list
                _loadingStatusFlow.value = ViaLoadState.Success
            } catch (e: BizException) {
                _loadingStatusFlow.value = ViaLoadState.Error
                toast(e.message)
                logE(
                    TAG,
                    "${e.errCode}: ${e.message}"
                )
            }
        }
    }
}
