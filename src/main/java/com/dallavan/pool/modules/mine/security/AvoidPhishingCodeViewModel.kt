/*
 * Sets or changes the anti-phishing code. When created, it reads from UserInfoManager whether the
 * user already has a code and stores that in hasPhishingCodeFlow. setOrUpdatePhishingCode uses
 * that flag to pick the update or set endpoint. It then publishes success or failure and toggles
 * the operate-loading flag around the request.
 */
package com.dallavan.pool.modules.mine.security

import androidx.lifecycle.viewModelScope
import com.dallavan.pool.api.IPoolApi
import com.dallavan.pool.base.BaseViewModel
import com.dallavan.pool.core.common.log.logE
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.network.BizException
import com.dallavan.pool.base.network.getOrThrow
import com.dallavan.pool.model.bean.PhishingCodeBody
import com.dallavan.pool.account.UserInfoManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * 防钓鱼码页 ViewModel
 */
class AvoidPhishingCodeViewModel : BaseViewModel() {

    private val TAG = "AvoidPhishingCodeViewModel"

    private val _setOrUpdatePhishingCodeSuccessFlow = MutableStateFlow<Boolean>(false)
    val setOrUpdatePhishingCodeSuccessFlow: StateFlow<Boolean> =
        _setOrUpdatePhishingCodeSuccessFlow.asStateFlow()

    // 是否有防钓鱼码
    private val _hasPhishingCodeFlow = MutableStateFlow<Boolean>(false)
    val hasPhishingCodeFlow: StateFlow<Boolean> = _hasPhishingCodeFlow.asStateFlow()

    /**
     * The lookup runs in a coroutine, so the flag keeps its initial false until the result is
     * assigned.
     */
    init {
        viewModelScope.launch {
            _hasPhishingCodeFlow.value = UserInfoManager.isHasPhishingCode()
        }
    }

    /**
     * 设置/修改防钓鱼码
     */
    fun setOrUpdatePhishingCode(phishingCode: String, token: String) {
        // One body carries the code and token to whichever endpoint is chosen below.
        val bodyBean = PhishingCodeBody(phishingCode, token)

        _operateLoadingStatusFlow.value = true

        viewModelScope.launch {
            try {
                // Example: with a stored code the flag is true and updatePhishingCode is called; a
                // call made before the init lookup assigns true still goes to setPhishingCode.
                if (_hasPhishingCodeFlow.value) {
                    IPoolApi.API.updatePhishingCode(bodyBean).getOrThrow()
                } else {
                    IPoolApi.API.setPhishingCode(bodyBean).getOrThrow()
                }

                // Reached only when getOrThrow did not throw.
                _setOrUpdatePhishingCodeSuccessFlow.value = true
                _operateLoadingStatusFlow.value = false
            } catch (e: BizException) {
                toast(e.message)
                logE(TAG, "${e.errCode}: ${e.message}")
                // Written false so observers see the failure even after an earlier success.
                _setOrUpdatePhishingCodeSuccessFlow.value = false
                _operateLoadingStatusFlow.value = false
            }
        }
    }
}
