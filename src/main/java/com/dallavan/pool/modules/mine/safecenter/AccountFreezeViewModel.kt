/*
 * Freezes the current account: freezeUser raises the inherited loading flag, then calls the
 * injected repository in viewModelScope. It publishes success, or on BizException it shows a
 * toast, logs and reports false, clearing the loading flag on both paths.
 */
package com.dallavan.pool.modules.mine.safecenter

import androidx.lifecycle.viewModelScope
import com.dallavan.pool.base.BaseViewModel
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.core.common.log.logE
import com.dallavan.pool.core.network.BizException
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class AccountFreezeViewModel @Inject constructor(private val repository: AccountFreezeRepository) : BaseViewModel() {

    private val TAG = "AccountFreezeViewModel"

    private val _freezeSuccessFlow = MutableStateFlow(false)
    val freezeSuccessFlow: StateFlow<Boolean> = _freezeSuccessFlow.asStateFlow()

    fun freezeUser() {
        // The flag is set before the launch, so the loading state shows before the request starts.
        _operateLoadingStatusFlow.value = true
        viewModelScope.launch {
            try {
                repository.freezeUser()
                // StateFlow skips equal values, so a second successful freeze keeps true and emits
                // nothing new.
                _freezeSuccessFlow.value = true
                _operateLoadingStatusFlow.value = false
            } catch (e: BizException) {
                toast(e.message)
                logE(TAG, "${e.errCode}: ${e.message}")
                _freezeSuccessFlow.value = false
                _operateLoadingStatusFlow.value = false
            }
        }
    }
}
