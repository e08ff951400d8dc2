/*
 * Runs sign-up network calls through a repository and delivers each outcome on its own flow. Each
 * public method passes a repository call to sendResult, which launches it in viewModelScope.
 * sendResult wraps the return value or a BizException in a Result and sends it to a buffered
 * channel exposed through receiveAsFlow.
 */
package com.dallavan.pool.modules.login.register

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.dallavan.pool.core.network.BizException
import com.dallavan.pool.core.network.NetResponse
import com.dallavan.pool.model.TokenData
import com.dallavan.pool.model.account.LoginData
import com.dallavan.pool.modules.login.AuthRepository
import com.dallavan.pool.modules.login.model.EmailBody
import com.dallavan.pool.modules.login.model.SignUpBody
import com.dallavan.pool.modules.login.model.SignUpVerifyBody

import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow

class SignUpViewModel : ViewModel() {
    private val repository: AuthRepository by lazy { AuthRepository.get() }

    /**
     * Buffered channels hold results until a collector reads them, and receiveAsFlow hands each
     * result to only one collector.
     */
    private val _sendCaptchaResult = Channel<Result<NetResponse<TokenData>>>(Channel.BUFFERED)
    val sendCaptchaResult = _sendCaptchaResult.receiveAsFlow()
    
    private val _resendCaptchaResult = Channel<Result<NetResponse<TokenData>>>(Channel.BUFFERED)
    val resendCaptchaResult = _resendCaptchaResult.receiveAsFlow()
    
    private val _verifyResult = Channel<Result<Unit>>(Channel.BUFFERED)
    val verifyResult = _verifyResult.receiveAsFlow()
    
    private val _signUpResult = Channel<Result<LoginData>>(Channel.BUFFERED)
    val signUpResult = _signUpResult.receiveAsFlow()
    
    /**
     * Only a BizException becomes a failure Result. Any other exception is thrown inside the
     * launched coroutine, and no result is sent.
     */
    private fun <T> sendResult(channel: Channel<Result<T>>, request: suspend () -> T) {
        viewModelScope.launch {
            val result = try {
                Result.success(request.invoke())
            } catch (e: BizException) {
                Result.failure(e)
            }
            // send suspends while the buffer is full, until a collector takes a value.
            channel.send(result)
        }
    }
    
    fun sendCaptcha(geetest: String?, body: EmailBody) {
        sendResult(_sendCaptchaResult) {
            repository.sendSignUpCaptcha(geetest, body)
        }
    }

    fun resendCaptcha(body: EmailBody) {
        sendResult(_resendCaptchaResult) {
            repository.resendSignUpCaptcha(body)
        }
    }

    fun signUpVerify(body: SignUpVerifyBody) {
        sendResult(_verifyResult) {
            repository.signUpVerify(body)
        }
    }

    fun signUp(body: SignUpBody) {
        sendResult(_signUpResult) {
            repository.signUp(body)
        }
    }
}
