/*
 * Backs the safe-center screen. It loads the account info into the userInfo LiveData, and it sends
 * sign-in verification updates whose outcomes go out through a buffered channel exposed as a flow.
 * Both calls run in viewModelScope, so they stop when the ViewModel is cleared. Only BizException
 * is caught: it becomes a failure result, or a toast plus an error net status.
 */
package com.dallavan.pool.modules.mine.safecenter

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dallavan.pool.account.UserInfoRepository
import com.dallavan.pool.base.BaseViewModel
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.core.common.log.logI
import com.dallavan.pool.core.network.BizException
import com.dallavan.pool.model.account.LoginData
import com.dallavan.pool.model.security.SignVerifyStatusBody
import com.dallavan.pool.modules.security.verify.SecurityVerifyRepository
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class SafeCenterViewModel : BaseViewModel() {
    var userInfo: MutableLiveData<LoginData> = MutableLiveData()

    /**
     * A BUFFERED channel read through receiveAsFlow hands each result to a single collector once,
     * and a result sent while nobody collects waits in the buffer rather than being dropped.
     */
    private val _signinVerifyStatusResult = Channel<Result<Boolean>>(Channel.BUFFERED)
    val signinVerifyStatusResult: Flow<Result<Boolean>> = _signinVerifyStatusResult.receiveAsFlow()

    public fun updateSigninVerifyStatus(body: SignVerifyStatusBody) {
        viewModelScope.launch {
            val result = try {
                SecurityVerifyRepository.get().updateSigninVerifyStatus(body)
                // On success the result echoes the requested is_signin_verify value and not a
                // value read back from the server.
                Result.success(body.is_signin_verify)
            } catch (e: BizException) {
                Result.failure(e)
            }
            _signinVerifyStatusResult.send(result)
        }
    }
    /**
     * 获取用户信息
     */
    public fun getUserInfo() {
        viewModelScope.launch {
            try {
                val result = UserInfoRepository.get().fetchUserInfo()
                // The net status is posted as SUCCESS before userInfo, so observers of both see
                // the success state first.
                netStatus.postValue(NetDisplayType.SUCCESS.type)
                logI("SafeCenterViewModel", "获取主账号信息请求成功：$result")
                userInfo.postValue(result)
            } catch (be: BizException) {
                toast(be.message)
                netStatus.postValue(NetDisplayType.SHOW_ERROR.type)
            }
        }
    }
}
