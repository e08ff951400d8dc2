/*
 * Runs the account freeze request. freezeUser raises the shared operate-loading flag, calls the
 * freeze API in viewModelScope and publishes the outcome on freezeSuccessFlow. A BizException is
 * shown as a toast and logged, and the loading flag is cleared on both paths.
 */
package com.dallavan.pool.modules.mine.security

import androidx.lifecycle.viewModelScope
import com.dallavan.pool.api.IPoolApi
import com.dallavan.pool.base.BaseViewModel
import com.dallavan.pool.core.common.log.logE
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.network.BizException
import com.dallavan.pool.base.network.getOrThrow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * 账户冻结 ViewModel
 *
 */
class AccountFreezeViewModel : BaseViewModel() {

    private val TAG = "AccountFreezeViewModel"

    private val _freezeSuccessFlow = MutableStateFlow<Boolean>(false)
    val freezeSuccessFlow: StateFlow<Boolean> = _freezeSuccessFlow.asStateFlow()

    fun freezeUser() {
        // Set before launching so loading shows at once, before the request suspends.
        _operateLoadingStatusFlow.value = true
        viewModelScope.launch {
            try {
                // getOrThrow turns a failed response into a BizException, so the success lines
                // below run only when the freeze went through.
                IPoolApi.API.freezeUser().getOrThrow()
                _freezeSuccessFlow.value = true
                _operateLoadingStatusFlow.value = false
            } catch (e: BizException) {
                toast(e.message)
                logE(TAG, "${e.errCode}: ${e.message}")
                // Written false so a failed attempt is reported even after an earlier success.
                _freezeSuccessFlow.value = false
                _operateLoadingStatusFlow.value = false
            }
        }
    }
}
