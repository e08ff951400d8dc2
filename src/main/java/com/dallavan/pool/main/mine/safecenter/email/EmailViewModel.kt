/*
 * Drives the email bind and change flow by calling SettingApi from coroutines in viewModelScope
 * and publishing outcomes as LiveData for the screen to observe. Each call passes its response
 * through getOrThrow, which raises BizException when the request fails. That error is shown as a
 * toast. Token-returning steps (2FA verify, code verify) share tokenData. The captcha and update
 * steps publish true or false flags.
 */
package com.dallavan.pool.main.mine.safecenter.email

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.dallavan.pool.api.SettingApi
import com.dallavan.pool.base.BaseViewModel
import com.dallavan.pool.core.common.log.logE
import com.dallavan.pool.core.common.log.logI
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.network.BizException
import com.dallavan.pool.base.network.getOrThrow
import com.dallavan.pool.model.TokenData
import com.dallavan.pool.model.account.TwoFAVerifyBody
import com.dallavan.pool.model.email.GetEmailCodeBody
import com.dallavan.pool.model.email.UpdateEmailBody
import com.dallavan.pool.model.email.VerifyEmailCodeBody

import kotlinx.coroutines.launch

class EmailViewModel : BaseViewModel() {
    /**
     * Posted by both submit2FAVerify and verifyEmailCode, so an observer cannot tell from the
     * value alone which step produced it.
     */
    var tokenData = MutableLiveData<TokenData>()
    var isSendCaptchaSuccess = MutableLiveData<Boolean>()
    var isUpdateEmailSuccess = MutableLiveData<Boolean>()

    fun submit2FAVerify(body: TwoFAVerifyBody) {
        viewModelScope.launch {
            try {
                val result = getOrThrow(SettingApi.API.twoFaVerify(body))
                // The token data is not written to the log
                logI("EmailViewModel", "邮箱二次验证数据请求result：")
                tokenData.postValue(result)
            } catch (e: BizException) {
                logE(this, e.message)
                toast(this, e.message)
            }
        }
    }

    fun updateEmail(body: UpdateEmailBody) {
        viewModelScope.launch {
            // The raw response is logged before unwrapping, so failed responses reach the log as
            // well.
            val result = SettingApi.API.updateEmail(body)
            logI("EmailViewModel", "修改邮箱result：$result")
            try {
                getOrThrow(result) // 若成功此处就不返回异常了
                isUpdateEmailSuccess.postValue(true)
            } catch (e: BizException) {
                toast(this, e.message)
                // Posting false lets the observer react to failure as well as success, since both
                // outcomes go through this one flag.
                isUpdateEmailSuccess.postValue(false)
            }
        }
    }

    fun updateEmail2GetCaptcha(body: GetEmailCodeBody) {
        viewModelScope.launch {
            val result = SettingApi.API.updateEmail2GetCaptcha(body)
            logI("EmailViewModel", "绑定/修改邮箱-发送邮箱验证码结果：$result")
            try {
                getOrThrow(result)
                isSendCaptchaSuccess.postValue(true)
            } catch (e: BizException) {
                toast(this, e.message)
                isSendCaptchaSuccess.postValue(false)
            }
        }
    }

    fun verifyEmailCode(body: VerifyEmailCodeBody) {
        viewModelScope.launch {
            try {
                val result = getOrThrow(SettingApi.API.verifyEmailCode(body))
                tokenData.postValue(result)
                // The token data is not written to the log
                logI("EmailViewModel", "修改邮箱-验证数据请求结果：")
            } catch (e: BizException) {
                logE(this, e.message)
                toast(this, e.message)
            }
        }
    }
}
