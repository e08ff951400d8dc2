/*
 * Runs a two-factor check before the user sets or changes a phishing code, using either a TOTP
 * code ("google_code") or an SMS code ("sms_code"). At construction it reads which methods the
 * user has bound, then picks the starting type and whether the screen may offer switching. The
 * screen observes the exposed StateFlows. get2FASmsCode requests an SMS and publishes whether
 * sending succeeded. submit2FAVerify posts the entered code with the current type and passes the
 * returned token to the caller's block. Both calls take the scene from whether a phishing code
 * already exists.
 */
package com.dallavan.pool.modules.mine.security

import androidx.lifecycle.viewModelScope
import com.dallavan.pool.api.CommonApi
import com.dallavan.pool.api.SettingApi
import com.dallavan.pool.base.BaseViewModel
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.core.common.log.logE
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.network.ApiResponse
import com.dallavan.pool.base.network.BizException
import com.dallavan.pool.base.network.getOrThrow
import com.dallavan.pool.model.account.TwoFAVerifyBody
import com.dallavan.pool.account.UserInfoManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class PhishingCodeGoogleVerifyViewModel: BaseViewModel() {
    val TAG = "PhishingCodeGoogleVerifyViewModel"

    private val _isSendSmsCodeSuccess = MutableStateFlow(false)
    val isSendSmsCodeSuccess: StateFlow<Boolean> = _isSendSmsCodeSuccess.asStateFlow()

    private val _showSwitchVerifyTextFlow = MutableStateFlow(false)
    val showSwitchVerifyTextFlow: StateFlow<Boolean> = _showSwitchVerifyTextFlow.asStateFlow()

    private val _currentVerifyTypeFlow = MutableStateFlow("google_code")
    val currentVerifyTypeFlow: StateFlow<String> = _currentVerifyTypeFlow.asStateFlow()

    init {
        val hasMobile = UserInfoManager.isHasMobile()
        val isHasGoogleAuth = UserInfoManager.isHasTotpAuth()
        // SMS is chosen only when the user has a phone but no TOTP; with neither bound, the type
        // still stays "google_code".
        _currentVerifyTypeFlow.value = if(!isHasGoogleAuth&&hasMobile) "sms_code" else "google_code"
        // Switching is offered only when both are bound, e.g. phone true and TOTP false gives
        // "sms_code" with no switch.
        _showSwitchVerifyTextFlow.value = hasMobile&&isHasGoogleAuth
    }

    fun get2FASmsCode(channel: String? = null) {
        viewModelScope.launch {
            val scene = if (UserInfoManager.isHasPhishingCode()) "change_phishing_code" else "set_phishing_code"
            val response = CommonApi.getAPI().getCommonSmsCaptcha(scene,channel)
            when (response) {
                is ApiResponse.Success -> {
                    logD(TAG, "send sms success：$response")
                    toast(response.message)
                    _isSendSmsCodeSuccess.value = true
                }
                else -> {
                    // getOrThrow is called on a non-success response to surface its BizException
                    // message; only BizException is caught here.
                    try {
                        response.getOrThrow()
                    } catch (e: BizException) {
                        logE(e.message)
                        toast(e.message)
                    }
                    // Cleared even after a failed send, so observers never keep a stale success.
                    _isSendSmsCodeSuccess.value = false
                }
            }
        }
    }

    /**
     * Lets the UI clear the flag after reacting, so a later success emits true again; a StateFlow
     * does not re-emit an equal value.
     */
    fun resetSmsCodeSuccess(){
        _isSendSmsCodeSuccess.value = false
    }

    fun submit2FAVerify(code: String, block: (token: String) -> Unit) {
        // Set before launching so loading shows at once; the finally block clears it whether the
        // request succeeds or throws.
        _operateLoadingStatusFlow.value = true
        val scene = if (UserInfoManager.isHasPhishingCode()) "change_phishing_code" else "set_phishing_code"
        // The verify type is read now, so switching after submit does not change this request.
        val body = TwoFAVerifyBody(scene, code, _currentVerifyTypeFlow.value)
        viewModelScope.launch {
            try {
                val response = SettingApi.getAPI().twoFaVerify(body).getOrThrow()
                // Reached only when getOrThrow returned without throwing.
                block(response.token)
            } catch (e: BizException) {
                logE(e.message)
                toast(e.message)
            } finally {
                _operateLoadingStatusFlow.value = false
            }
        }
    }

    fun switchVerifyType(){
        // Any value other than "google_code" flips back to "google_code".
        _currentVerifyTypeFlow.value = if(_currentVerifyTypeFlow.value == "google_code") "sms_code" else "google_code"
    }
}
