/*
 * Drives a two-step phone rebinding flow: a captcha request whose TokenData is published to
 * tokenData, then an update request whose outcome is published as true or false to
 * isUpdatePhoneSuccess. Each call runs in viewModelScope, and results are posted so observers
 * receive them on the main thread.
 */
package com.dallavan.pool.main.mine.safecenter.phone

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
import com.dallavan.pool.model.phone.GetPhoneCaptchaBody
import com.dallavan.pool.model.phone.UpdatePhoneBody
import kotlinx.coroutines.launch

class PhoneViewModel : BaseViewModel() {

    /**
     * 手机验证码获取TokenData
     */
    var tokenData = MutableLiveData<TokenData>()

    /**
     * 更新手机成功
     */
    var isUpdatePhoneSuccess = MutableLiveData<Boolean>()

    /**
     * On success, observers of tokenData get the response; on a BizException, the message is
     * logged and toasted and tokenData stays unchanged.
     */
    fun getSmsCode(body: GetPhoneCaptchaBody) {
        viewModelScope.launch {
            try {
                val data = SettingApi.getAPI().updatePhone2GetCaptcha(body).getOrThrow()
                logI("PhoneViewModel", "获取手机验证码,更新手机时数据请求结果：$data")
                tokenData.postValue(data)
            } catch (e: BizException) {
                logE(e.message)
                toast(e.message)
            }
        }
    }

    /**
     * 设置新手机
     */
    fun updatePhone(body: UpdatePhoneBody) {
        viewModelScope.launch {
            // The request runs before the try, so the catch below handles only a BizException
            // thrown by getOrThrow.
            val phoneBody = SettingApi.getAPI().updatePhone(body)
            logI("PhoneViewModel", "修改绑定手机数据请求成功：$phoneBody")
            try {
                phoneBody.getOrThrow()
                isUpdatePhoneSuccess.postValue(true)
            } catch (e: BizException) {
                toast(e.message)
                // Posting false lets observers tell a rejected update apart from one still
                // pending.
                isUpdatePhoneSuccess.postValue(false)
            }
        }
    }
}
