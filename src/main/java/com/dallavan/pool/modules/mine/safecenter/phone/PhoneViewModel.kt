/*
 * Runs the phone-rebinding requests through PhoneSettingRepository on viewModelScope and publishes
 * their results as LiveData. A successful code request toasts the server message and posts the
 * returned token data. A phone update posts true or false, and business errors are shown as
 * toasts.
 */
package com.dallavan.pool.modules.mine.safecenter.phone

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dallavan.pool.base.BaseViewModel
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.core.common.log.logE
import com.dallavan.pool.core.common.log.logI
import com.dallavan.pool.core.network.BizException
import com.dallavan.pool.model.TokenData
import com.dallavan.pool.modules.mine.safecenter.phone.model.GetPhoneCaptchaBody
import com.dallavan.pool.modules.mine.safecenter.phone.model.UpdatePhoneBody
import kotlinx.coroutines.launch

class PhoneViewModel : BaseViewModel() {
    var tokenData: MutableLiveData<TokenData> = MutableLiveData()
    /**
     * Holds no value until the first update attempt finishes, so observers only react to real
     * outcomes.
     */
    var isUpdatePhoneSuccess: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * 获取手机验证码
     */
    fun getSmsCode(body: GetPhoneCaptchaBody) {
        viewModelScope.launch {
            try {
                val res = PhoneSettingRepository.get().sendNewPhoneCode(body)
                logI("PhoneViewModel", "获取手机验证码,更新手机时数据请求成功：${res.message}")
                toast(res.message)
                tokenData.postValue(res.tokenData)
            } catch (e: BizException) {
                logE(e.message)
                toast(e.message)
            }
        }
    }

    /**
     * 修改绑定手机号
     */
    fun updatePhone(body: UpdatePhoneBody) {
        viewModelScope.launch {
            try {
                PhoneSettingRepository.get().updatePhone(body)
                logI("PhoneViewModel", "修改绑定手机数据请求成功")
                isUpdatePhoneSuccess.postValue(true)
            } catch (e: BizException) {
                toast(e.message)
                // Posting false lets observers tell a failed update apart from one that has not
                // run yet.
                isUpdatePhoneSuccess.postValue(false)
            }
        }
    }
}
