/*
 * Loads the automatic-withdrawal sync settings for one coin from the repository and publishes them
 * on a StateFlow, with progress reported through the inherited loading-status flow. Status moves
 * to Loading, then to Success after the list is replaced. On a BizException it moves to Error,
 * shows a toast and logs the error, and the list keeps its previous contents.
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

class AutoWithdrawSyncViewModel : BaseViewModel() {
    private val TAG = "AutomaticWithdrawalSynchronizationViewModel"

    private val repository by lazy {
        MultiAccountSettingRepository.get()
    }

    // 当前展示列表
    private val _paymentSettingListFlow = MutableStateFlow<List<PaymentSettingSyncBean>>(emptyList())
    val paymentSettingListFlow = _paymentSettingListFlow.asStateFlow()

    /**
     * 加载自动提现同步数据
     * @param coin 币种
     */
    fun loadPaymentSettingList(coin: String) {
        viewModelScope.launch {
            // This is set before the request so observers see loading while the fetch is
            // suspended.
            _loadingStatusFlow.value = ViaLoadState.Loading
            try {
                val data = repository.fetchPaymentSettingSync(coin)
                
                // 更新 UI
            _paymentSettingListFlow.value = data
            // The list is assigned before Success, so observers reacting to Success read the new
            // data.
            _loadingStatusFlow.value = ViaLoadState.Success
            } catch (e: BizException) {
                 // Only BizException is caught here.
                 _loadingStatusFlow.value = ViaLoadState.Error
                 toast(e.message)
                // Logs the error code and message under TAG.
                logE(TAG, "${e.errCode}: ${e.message}")
            } 
        }
    }
}
