/*
 * Sets or updates the user's anti-phishing code. On creation it copies UserInfoManager's
 * stored-code flag into hasPhishingCodeFlow. setOrUpdatePhishingCode then raises the inherited
 * loading flag and passes the code, token and that flag to the repository. It publishes success,
 * or on BizException it shows a toast, logs and reports false, clearing the loading flag on both
 * paths.
 */
package com.dallavan.pool.modules.mine.safecenter

import androidx.lifecycle.viewModelScope
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.base.BaseViewModel
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.core.common.log.logE
import com.dallavan.pool.core.network.BizException
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class AvoidPhishingCodeViewModel @Inject constructor(private val repository: PhishingCodeRepository) : BaseViewModel() {

    private val TAG = "AvoidPhishingCodeViewModel"

    private val _setOrUpdatePhishingCodeSuccessFlow = MutableStateFlow(false)
    val setOrUpdatePhishingCodeSuccessFlow: StateFlow<Boolean> = _setOrUpdatePhishingCodeSuccessFlow.asStateFlow()

    private val _hasPhishingCodeFlow = MutableStateFlow(false)
    val hasPhishingCodeFlow: StateFlow<Boolean> = _hasPhishingCodeFlow.asStateFlow()

    /**
     * The flag is read once here, so later changes in UserInfoManager do not reach this flow.
     */
    init {
        viewModelScope.launch {
            _hasPhishingCodeFlow.value = UserInfoManager.isHasPhishingCode
        }
    }

    fun setOrUpdatePhishingCode(phishingCode: String, token: String) {
        _operateLoadingStatusFlow.value = true
        viewModelScope.launch {
            try {
                repository.savePhishingCode(phishingCode, token, _hasPhishingCodeFlow.value)
                // The value stays true after a success; because StateFlow skips equal values,
                // repeated successes emit nothing new.
                _setOrUpdatePhishingCodeSuccessFlow.value = true
                _operateLoadingStatusFlow.value = false
            } catch (e: BizException) {
                toast(e.message)
                logE(TAG, "${e.errCode}: ${e.message}")
                _setOrUpdatePhishingCodeSuccessFlow.value = false
                _operateLoadingStatusFlow.value = false
            }
        }
    }
}
