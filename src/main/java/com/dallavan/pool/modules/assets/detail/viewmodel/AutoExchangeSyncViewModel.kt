/*
 * Fetches exchange settings for a coin, an amount and an auto-exchange flag, and publishes them
 * through a StateFlow. Meanwhile the inherited loading-state flow moves from Loading to Success or
 * Error.
 */
package com.dallavan.pool.modules.assets.detail.viewmodel

import androidx.lifecycle.viewModelScope
import com.dallavan.pool.api.IPoolApi
import com.dallavan.pool.base.BaseViewModel
import com.dallavan.pool.core.common.log.logE
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.network.BizException
import com.dallavan.pool.base.network.getOrThrow
import com.dallavan.pool.model.wallet.PaymentSettingSyncBean
import com.dallavan.pool.ui.composable.page.ViaLoadState
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class AutoExchangeSyncViewModel : BaseViewModel() {

    private val TAG = "AutoExchangeSyncViewModel"

    /**
     * Starts empty and is replaced only after a successful response, so an error leaves the
     * previous list in place.
     */
    private val _exchangeSettingListFlow = MutableStateFlow<List<PaymentSettingSyncBean>>(emptyList())
    val exchangeSettingListFlow = _exchangeSettingListFlow.asStateFlow()

    /**
     * Keeps the running request so the next call can cancel it.
     */
    private var loadJob: Job? = null

    fun loadExchangeSettingList(coin: String, money: String, autoExchange: Boolean) {
        // Each call cancels the earlier load, so only the latest request writes the flows.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            _loadingStatusFlow.value = ViaLoadState.Loading
            try {
                val res = IPoolApi.API.fetchExchangeSettingSync(coin, money, autoExchange).getOrThrow()
                // The list is written before the state turns Success, so observers that see
                // Success already find the new list.
                _exchangeSettingListFlow.value = res
                _loadingStatusFlow.value = ViaLoadState.Success
            } catch (e: BizException) {
                _loadingStatusFlow.value = ViaLoadState.Error
                toast(e.message)
                logE(TAG, "${e.errCode}: ${e.message}")
            }
        }
    }
}
