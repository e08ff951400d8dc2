/*
 * Runs the two requests in viewModelScope and reports their results through LiveData. The fetched
 * key bean goes to tokenData, and the update outcome goes to isUpdateGoogleSuccess as true or
 * false. Only BizException is caught, and its message is shown as a toast.
 */
package com.dallavan.pool.modules.mine.safecenter.google

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dallavan.pool.base.BaseViewModel
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.core.common.log.logE
import com.dallavan.pool.core.common.log.logI
import com.dallavan.pool.core.network.BizException
import com.dallavan.pool.modules.mine.safecenter.google.model.GoogleKeyBean
import com.dallavan.pool.modules.mine.safecenter.google.model.UpdateGoogleBody
import kotlinx.coroutines.launch

class GoogleViewModel : BaseViewModel() {
    val TAG = "GoogleViewModel"
    var tokenData = MutableLiveData<GoogleKeyBean>()
    var isUpdateGoogleSuccess = MutableLiveData<Boolean>()

    fun getGoogleAuthKey(operateToken: String?, business: String) {
        viewModelScope.launch {
            try {
                val bean = GoogleAuthRepository.get().fetchAuthKey(operateToken, business)
                logI(TAG, "获取google的新key数据请求结果：$bean")
                // postValue can be called from any thread. If several values arrive quickly,
                // observers may see only the latest one.
                tokenData.postValue(bean)
            } catch (e: BizException) {
                logE(e.message)
                toast(e.message)
            }
        }
    }

    fun updateGoogle(body: UpdateGoogleBody) {
        viewModelScope.launch {
            try {
                GoogleAuthRepository.get().updateGoogle(body)
                logI(TAG, "更新google请求成功")
                isUpdateGoogleSuccess.postValue(true)
            } catch (e: BizException) {
                toast(e.message)
                isUpdateGoogleSuccess.postValue(false)
            }
        }
    }
}
