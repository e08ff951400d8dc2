/*
 * Runs the second-factor check needed before a phishing code is set or changed, using either an
 * authenticator code or an SMS code. The init block picks the starting method and whether
 * switching is offered, based on what the user has bound. get2FASmsCode requests an SMS and
 * publishes whether it succeeded; resetSmsCodeSuccess clears that flag. submit2FAVerify sends the
 * entered code with the current method and hands the returned verify ID to the caller.
 */
package com.dallavan.pool.modules.mine.safecenter

import androidx.lifecycle.viewModelScope
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.base.BaseViewModel
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.core.common.log.logE
import com.dallavan.pool.core.network.BizException
import com.dallavan.pool.model.security.TwoFAVerifyBody
import com.dallavan.pool.modules.security.verify.CaptchaRepository
import com.dallavan.pool.modules.security.verify.SecurityVerifyRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class PhishingCodeGoogleVerifyViewModel : BaseViewModel() {

    private val TAG: String = "PhishingCodeGoogleVerifyViewModel"

    private val _isSendSmsCodeSuccess = MutableStateFlow(false)
    val isSendSmsCodeSuccess: StateFlow<Boolean> = _isSendSmsCodeSuccess.asStateFlow()

    // 设置验证方式切换按钮是否可见
    private val _showSwitchVerifyTextFlow = MutableStateFlow(false)
    val showSwitchVerifyTextFlow: StateFlow<Boolean> = _showSwitchVerifyTextFlow.asStateFlow()

    // 当前使用的验证方式(sms_code、google_code)
    private val _currentVerifyTypeFlow = MutableStateFlow("google_code")
    val currentVerifyTypeFlow: StateFlow<String> = _currentVerifyTypeFlow.asStateFlow()

    init {
        // 未绑定过谷歌验证码，但绑定了手机号，默认使用手机验证码
        if (!UserInfoManager.isHasTotpAuth && UserInfoManager.isHasMobile) {
            // The default stays "google_code" even when neither method is bound; only a user with
            // a mobile number but no TOTP starts on SMS.
            _currentVerifyTypeFlow.value = "sms_code"
        }

        // 同时绑定了手机号和谷歌验证码，才可以切换验证方式
        if (UserInfoManager.isHasTotpAuth && UserInfoManager.isHasMobile) {
            // Otherwise the switch option stays hidden, so a user with a single bound method
            // cannot leave it.
            _showSwitchVerifyTextFlow.value = true
        }
    }

    // 重置发送短信验证码状态
    fun resetSmsCodeSuccess() {
        _isSendSmsCodeSuccess.value = false
    }

    // 提交2fa验证
    fun submit2FAVerify(code: String, block: (String) -> Unit) {
        // Set before launching so the UI is blocked at once; the finally block clears it on
        // success and on BizException alike.
        _operateLoadingStatusFlow.value = true

        // Existing phishing code means a change scene, otherwise a first-time set; get2FASmsCode
        // derives the same scene.
        val scene = if (UserInfoManager.isHasPhishingCode) "change_phishing_code" else "set_phishing_code"
        val verifyBody = TwoFAVerifyBody(scene, code, _currentVerifyTypeFlow.value)
        viewModelScope.launch {
            try {
                val verifyID = SecurityVerifyRepository.get().verify2FA(verifyBody)
                // Called only when verification returns; on BizException the user gets a toast and
                // the callback never runs.
                block(verifyID)
            } catch (e: BizException) {
                logE(e.message)
                toast(e.message)
            } finally {
                _operateLoadingStatusFlow.value = false
            }
        }
    }

    // 获取短信验证码
    fun get2FASmsCode(channel: String? = null) {
        viewModelScope.launch {
            val scene = if (UserInfoManager.isHasPhishingCode) {
                "change_phishing_code"
            } else {
                "set_phishing_code"
            }

            try {
                val message = CaptchaRepository.get().sendSmsCode(scene, channel)
                logD(TAG, "send sms success：$message")
                toast(message)
                // 更新短信验证码发送状态
                _isSendSmsCodeSuccess.value = true
            } catch (e: BizException) {
                logE(e.message)
                toast(e.message)
                // Forced to false so an earlier successful send does not keep showing as sent
                // after a failed resend.
                _isSendSmsCodeSuccess.value = false
            }
        }
    }

    // 验证方式切换
    fun switchVerifyType() {
        // Toggles without checking showSwitchVerifyTextFlow; any value other than "google_code"
        // becomes "google_code".
        _currentVerifyTypeFlow.value = if (_currentVerifyTypeFlow.value == "google_code") {
            "sms_code"
        } else {
            "google_code"
        }
    }
}
