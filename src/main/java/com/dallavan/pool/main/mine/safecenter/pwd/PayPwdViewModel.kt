/*
 * Sends pay-password requests through SettingApi in viewModelScope and reports each outcome to
 * observers through LiveData fields. Setting, changing and toggling the password each post true to
 * their flag when getOrThrow returns, or toast the BizException message and post false. The
 * verification call instead posts the returned TokenData to tokenData. On failure it only logs and
 * toasts. Results use postValue, so observers receive them on the main thread.
 */
package com.dallavan.pool.main.mine.safecenter.pwd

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
import com.dallavan.pool.model.pwd.UpdatePayPwdStatusBody
import com.dallavan.pool.model.pwd.UpdatePwdBody
import com.dallavan.pool.model.pwd.Verify4UpdatePwdBody
import kotlinx.coroutines.launch

// 支付密码
class PayPwdViewModel : BaseViewModel() {
    // token数据
    var tokenData: MutableLiveData<TokenData> = MutableLiveData()

    // 修改支付密码成功
    var revisePayPwdSuccess: MutableLiveData<Boolean> = MutableLiveData()

    // 设置支付密码成功
    var setPayPwdSuccess: MutableLiveData<Boolean> = MutableLiveData()

    // 打开/关闭 支付密码成功
    var updatePayPwdStatusSuccess: MutableLiveData<Boolean> = MutableLiveData()

    // 设置支付密码
    fun setPayPwd(body: UpdatePwdBody) {
        viewModelScope.launch {
            // The request is made before the try block, so the catch below covers only what
            // getOrThrow throws.
            val response = SettingApi.getAPI().setPayPwd(body)
            logI("PayPwdViewModel", "设置支付密码：${response}")
            try {
                // The returned value is discarded; whether a BizException is thrown is the only
                // thing that decides which flag value is posted.
                response.getOrThrow()
                setPayPwdSuccess.postValue(true)
            } catch (e: BizException) {
                toast(e.message)
                // Posting false lets an observer tell a rejected request apart from one that has
                // not finished yet.
                setPayPwdSuccess.postValue(false)
            }
        }
    }

    // 修改支付密码
    fun updatePayPwd(body: UpdatePwdBody) {
        viewModelScope.launch {
            val response = SettingApi.getAPI().updatePayPwd(body)
            logI("PayPwdViewModel", "修改支付密码：${response}")
            try {
                response.getOrThrow()
                revisePayPwdSuccess.postValue(true)
            } catch (e: BizException) {
                toast(e.message)
                revisePayPwdSuccess.postValue(false)
            }
        }
    }

    // 打开/关闭 支付密码
    fun updatePayPwdStatus(body: UpdatePayPwdStatusBody) {
        viewModelScope.launch {
            val response = SettingApi.getAPI().updatePayPwdVerifyStatus(body)
            logI("PayPwdViewModel", "打开/关闭支付密码：${response}")
            try {
                response.getOrThrow()
                updatePayPwdStatusSuccess.postValue(true)
            } catch (e: BizException) {
                toast(e.message)
                updatePayPwdStatusSuccess.postValue(false)
            }
        }
    }

    // 修改支付密码-校验
    fun updatePayPwdVerify(body: Verify4UpdatePwdBody) {
        viewModelScope.launch {
            try {
                // Unlike the other three methods, the request sits inside the try, so the catch
                // covers the call as well as getOrThrow.
                val response = SettingApi.getAPI().updatePayPwdVerify(body)
                response.getOrThrow().let {
                    logI("PayPwdViewModel", "修改支付密码-校验请求成功：${it}")
                    tokenData.postValue(it)
                }
            } catch (e: BizException) {
                // On failure nothing is posted to tokenData, so its observers see no change.
                logE(e.message)
                toast(e.message)
            }
        }
    }
}
