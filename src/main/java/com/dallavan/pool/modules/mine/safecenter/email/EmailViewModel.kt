/*
 * Runs the email binding and change steps as coroutines in viewModelScope, calling the
 * repositories and publishing results through LiveData. Both verification calls, 2FA and email
 * code, post their token into the shared tokenData, so observers cannot tell which step produced
 * it. Sending a code and updating the email post true on success and false on failure. Failed
 * verifications only log and toast, and post nothing.
 */
package com.dallavan.pool.modules.mine.safecenter.email

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dallavan.pool.base.BaseViewModel
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.core.common.log.logE
import com.dallavan.pool.core.common.log.logI
import com.dallavan.pool.core.network.BizException
import com.dallavan.pool.model.TokenData
import com.dallavan.pool.model.security.TwoFAVerifyBody
import com.dallavan.pool.modules.mine.safecenter.email.model.GetEmailCodeBody
import com.dallavan.pool.modules.mine.safecenter.email.model.UpdateEmailBody
import com.dallavan.pool.modules.mine.safecenter.email.model.VerifyEmailCodeBody
import com.dallavan.pool.modules.security.verify.SecurityVerifyRepository
import kotlinx.coroutines.launch

class EmailViewModel: BaseViewModel() {
    /**
     * Shared by submit2FAVerify and verifyEmailCode, and postValue lets the latest token win
     * whichever call finishes last.
     */
    var tokenData = MutableLiveData<TokenData>()
    var isSendCaptchaSuccess = MutableLiveData<Boolean>()
    var isUpdateEmailSuccess = MutableLiveData<Boolean>()

    /**
     * 修改邮箱的安全验证
     */
    fun submit2FAVerify(body: TwoFAVerifyBody) {
        viewModelScope.launch {
            try {
                val token = SecurityVerifyRepository.get().verify2FA(body)
                logI("EmailViewModel", "邮箱二次验证数据请求成功")
                tokenData.postValue(TokenData(token))
            } catch (e: BizException) {
                logE(e.message)
                toast(e.message)
            }
        }
    }

    /**
     * 修改邮箱
     */
    fun updateEmail(body: UpdateEmailBody) {
        viewModelScope.launch {
            try {
                EmailSettingRepository.get().updateEmail(body)
                logI("EmailViewModel", "修改邮箱成功")
                isUpdateEmailSuccess.postValue(true)
            } catch (e: BizException) {
                toast(e.message)
                isUpdateEmailSuccess.postValue(false)
            }
        }
    }

    /**
     * 绑定/修改邮箱-发送新邮箱验证码
     */
    fun updateEmail2GetCaptcha(body: GetEmailCodeBody) {
        viewModelScope.launch {
            try {
                EmailSettingRepository.get().sendNewEmailCode(body)
                logI("EmailViewModel", "绑定/修改邮箱-发送邮箱验证码成功")
                isSendCaptchaSuccess.postValue(true)
            } catch (e: BizException) {
                toast(e.message)
                isSendCaptchaSuccess.postValue(false)
            }
        }
    }

    /**
     * 修改邮箱-验证数据请求
     */
    fun verifyEmailCode(body: VerifyEmailCodeBody) {
        viewModelScope.launch {
            try {
                // If verifyEmailCode throws, postValue is never reached, so tokenData keeps its
                // previous value.
                tokenData.postValue(TokenData(EmailSettingRepository.get().verifyEmailCode(body)))
                logI("EmailViewModel", "修改邮箱-验证数据请求成功")
            } catch (e: BizException) {
                logE(e.message)
                toast(e.message)
            }
        }
    }
}
