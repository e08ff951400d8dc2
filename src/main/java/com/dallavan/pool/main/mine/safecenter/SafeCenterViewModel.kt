/*
 * Runs two network requests in viewModelScope for the safe-center screen and publishes their
 * results through LiveData. It also posts to netStatus, which comes from BaseViewModel. Every
 * update uses postValue, so observers receive it on the main thread whichever dispatcher produced
 * it.
 */
package com.dallavan.pool.main.mine.safecenter

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dallavan.pool.api.IPoolApi
import com.dallavan.pool.base.BaseViewModel
import com.dallavan.pool.core.common.log.logI
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.network.ApiResponse
import com.dallavan.pool.base.network.BizException
import com.dallavan.pool.base.network.NetRequestManager
import com.dallavan.pool.base.network.getOrThrow
import com.dallavan.pool.model.account.DeleteAccountBean
import com.dallavan.pool.model.account.LoginData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SafeCenterViewModel : BaseViewModel() {

    var userInfo: MutableLiveData<LoginData> = MutableLiveData()
    var checkDeleteAccountResultBean: MutableLiveData<ApiResponse<DeleteAccountBean>> =
        MutableLiveData()

    /**
     * Posts LOADING before the call and LOADED after it returns. It then posts the raw ApiResponse
     * without unwrapping it, so the observer must check the outcome itself.
     */
    fun checkDeleteAccount() {
        netStatus.postValue(NetDisplayType.LOADING.type)
        viewModelScope.launch {
            val resultResponse = IPoolApi.getAPI().checkAccount()
            netStatus.postValue(NetDisplayType.LOADED.type)
            logI("SafeCenterViewModel", "注销的前置条件信息请求成功：$resultResponse")
            checkDeleteAccountResultBean.postValue(resultResponse)
        }
    }

    /**
     * method of withContext
     */
    fun getUserInfo() {
        viewModelScope.launch {
            // Only the service call runs on the IO dispatcher. The result handling that follows
            // resumes in the launch context.
            val userInfoResultResponse = withContext(Dispatchers.IO) {
                NetRequestManager.getService(IPoolApi::class.java).getUserInfo()
            }
            try {
                // userInfo is posted only when getOrThrow returns. When it throws a BizException,
                // the message is shown as a toast and netStatus becomes SHOW_ERROR.
                userInfoResultResponse.getOrThrow().let {
                    netStatus.postValue(NetDisplayType.SUCCESS.type)
                    logI("SafeCenterViewModel", "获取主账号信息请求成功：$userInfoResultResponse")
                    userInfo.postValue(it)
                }
            } catch (e: BizException) {
                toast(e.message)
                netStatus.postValue(NetDisplayType.SHOW_ERROR.type)
            }

        }
    }
}
