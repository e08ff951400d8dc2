/*
 * Loads the auto-withdraw payment settings for one coin and exposes them as a state flow. It
 * reports progress through the loading status flow inherited from BaseViewModel. Each call
 * launches a request. A successful result replaces the whole list, while a business error sets the
 * Error state, shows a toast and logs the error code.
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
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class AutoWithdrawSyncViewModel : BaseViewModel() {

    private val TAG = "AutomaticWithdrawalSynchronizationViewModel"

    /**
     * Empty until the first successful load. A failed load keeps whatever list was there before.
     */
    private val _paymentSettingListFlow = MutableStateFlow<List<PaymentSettingSyncBean>>(emptyList())
    val paymentSettingListFlow: StateFlow<List<PaymentSettingSyncBean>> = _paymentSettingListFlow.asStateFlow()

    fun loadPaymentSettingList(coin: String) {
        // Each call starts its own coroutine without cancelling earlier ones, so when calls
        // overlap, the one that finishes last sets the list and state.
        viewModelScope.launch {
            try {
                // Loading is set before the request, and Success is set only after the new list is
                // stored.
                _loadingStatusFlow.value = ViaLoadState.Loading
                val data =
                    IPoolApi.getAPI().fetchPaymentSettingSync(coin).getOrThrow()
                _paymentSettingListFlow.value = data
                _loadingStatusFlow.value = ViaLoadState.Success
            } catch (e: BizException) {
                _loadingStatusFlow.value = ViaLoadState.Error
                toast(e.message)
                logE(TAG, "${e.errCode}: ${e.message}")
            }
        }
    }


}
