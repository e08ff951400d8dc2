/*
 * Sends sign-in, sign-in SMS and sign-in verification requests through the repository and reports
 * each outcome on its own result stream. Each public method hands its repository call to
 * sendResult, which launches a coroutine in viewModelScope and sends a success or failure Result
 * to the matching channel. The UI collects signInResult, smsResult and verifyResult to receive
 * these outcomes asynchronously.
 */
package com.dallavan.pool.modules.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dallavan.pool.core.network.BizException
import com.dallavan.pool.core.network.NetResponse
import com.dallavan.pool.model.account.LoginData
import com.dallavan.pool.modules.login.model.LoginBody
import com.dallavan.pool.modules.login.model.LoginVerifyBody
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

class SignInViewModel : ViewModel() {

    /**
     * The repository is fetched on the first request, not at construction.
     */
    private val repository by lazy { AuthRepository.get() }

    /**
     * receiveAsFlow hands each result to a single collector. With a buffered channel, send does
     * not suspend until the buffer is full, even while no one is collecting.
     */
    private val _signInResult = Channel<Result<NetResponse<LoginData?>>>(Channel.BUFFERED)
    val signInResult = _signInResult.receiveAsFlow()

    private val _smsResult = Channel<Result<String>>(Channel.BUFFERED)
    val smsResult = _smsResult.receiveAsFlow()

    private val _verifyResult = Channel<Result<LoginData>>(Channel.BUFFERED)
    val verifyResult = _verifyResult.receiveAsFlow()

    /** Runs [request] in the view model scope and posts its outcome to [channel]; only [BizException] becomes a failure. */
    private fun <T> sendResult(channel: Channel<Result<T>>, request: suspend () -> T) {
        viewModelScope.launch {
            val result = try {
                Result.success(request())
            } catch (e: BizException) {
                Result.failure(e)
            }
            channel.send(result)
        }
    }

    fun sendSignInSms(token: String, channel: String?) = sendResult(_smsResult) {
        repository.sendSignInSms(token, channel)
    }

    fun signIn(geetest: String?, body: LoginBody) = sendResult(_signInResult) {
        repository.signIn(geetest, body)
    }

    fun signInVerify(body: LoginVerifyBody) = sendResult(_verifyResult) {
        repository.signInVerify(body)
    }
}
