/*
 * Requests a Google auth key and submits Google updates through SettingApi, then publishes the
 * results as LiveData for observers. Each call runs in a coroutine in viewModelScope and hands
 * results back with postValue. A successful key request fills tokenData. updateGoogle reports true
 * or false on isUpdateGoogleSuccess.
 */
package com.dallavan.pool.main.mine.safecenter.google

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dallavan.pool.api.SettingApi
import com.dallavan.pool.base.BaseViewModel
import com.dallavan.pool.core.common.log.logE
import com.dallavan.pool.core.common.log.logI
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.network.BizException
import com.dallavan.pool.base.network.getOrThrow
import com.dallavan.pool.model.google.GoogleKeyBean
import com.dallavan.pool.model.google.UpdateGoogleBody
import kotlinx.coroutines.launch

class GoogleViewModel : BaseViewModel() {
    val TAG: String = "GoogleViewModel"
    var tokenData = MutableLiveData<GoogleKeyBean>()
    var isUpdateGoogleSuccess = MutableLiveData<Boolean>()

    //operateToken -- 操作token;business -- 业务类型
    fun getGoogleAuthKey(operateToken: String?, business: String) {
        viewModelScope.launch {
            try {
                // getOrThrow throws a BizException when the request fails, and that exception is
                // caught below. On success the value is cast to GoogleKeyBean.
                val result =
                    SettingApi.API.getGoogleAuthKey(operateToken, business).getOrThrow() as GoogleKeyBean
                logI(TAG, "获取google的新key数据请求结果：$result")
                tokenData.postValue(result)
            } catch (e: BizException) {
                // On failure nothing is posted, so tokenData keeps its previous value.
                logE(e.message)
                toast(e.message)
            }
        }
    }

    fun updateGoogle(body: UpdateGoogleBody) {
        viewModelScope.launch {
            // Only the getOrThrow check below is inside the try block.
            val result = SettingApi.API.updateGoogle(body)
            logI(TAG, "更新google请求结果：$result")

            try {
                result.getOrThrow()
                isUpdateGoogleSuccess.postValue(true)
            } catch (e: BizException) {
                toast(e.message)
                // Posting false lets observers react to a failure as well as to a success.
                isUpdateGoogleSuccess.postValue(false)
            }
        }
    }

}
