/*
 * Requests verification codes for a given business value, by SMS through get2FASmsCode or by email
 * through getEmailCode, each in its own viewModelScope coroutine. Each request reports through its
 * own Boolean LiveData: true once getOrThrow returns, false after a BizException, whose message is
 * also toasted. The class is open, so subclasses inherit both requests and their LiveData.
 */
package com.dallavan.pool.main.mine.safecenter.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dallavan.pool.api.CommonApi
import com.dallavan.pool.base.BaseViewModel
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.network.BizException
import com.dallavan.pool.base.network.getOrThrow
import kotlinx.coroutines.launch

open class CodeVerifyViewModel : BaseViewModel() {

    val TAG: String = "CodeVerifyViewModel"

    var isSendEmailCodeSuccess = MutableLiveData<Boolean>()
    var isSend2FASmsCodeSuccess = MutableLiveData<Boolean>()

    fun get2FASmsCode(business: String) {
        viewModelScope.launch {
            try {
                val commonSmsCaptchaResponse =
                    CommonApi.API.getCommonSmsCaptcha(business)
                val data = commonSmsCaptchaResponse.getOrThrow()
                logD(TAG, "发送短信验证码数据请求成功：$data")
                isSend2FASmsCodeSuccess.postValue(true)
            } catch (e: BizException) {
                toast(e.message)
                isSend2FASmsCodeSuccess.postValue(false)
            }
        }
    }

    /**
     * otherParams defaults to an empty map and is passed unchanged to getCommonEmailCaptcha
     * alongside business.
     */
    fun getEmailCode(business: String, otherParams: Map<String, String> = mapOf()) {
        viewModelScope.launch {
            try {
                val emailCaptchaResponse = CommonApi.API.getCommonEmailCaptcha(business, otherParams)
                val data = emailCaptchaResponse.getOrThrow()
                logD(TAG, "发送邮件验证码数据请求成功：$data")
                isSendEmailCodeSuccess.postValue(true)
            } catch (e: BizException) {
                toast(e.message)
                isSendEmailCodeSuccess.postValue(false)
            }
        }
    }
}
