/*
 * Exposes the login-password flows as one-shot result streams for a screen: verify then update,
 * and request, resend, switch and verify a reset captcha, then reset. Each public method passes
 * its body to the repository through sendResult, which runs the call in viewModelScope and pushes
 * a Result into that operation's own buffered Channel. The screen collects the matching Flow.
 * Nothing here enforces an order between steps; any sequencing is left to the caller.
 */
package com.dallavan.pool.modules.mine.safecenter.login.pwd

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dallavan.pool.core.network.BizException
import com.dallavan.pool.core.network.NetResponse
import com.dallavan.pool.model.TokenData
import com.dallavan.pool.modules.mine.safecenter.login.pwd.model.ResetLoginPwdBody
import com.dallavan.pool.modules.mine.safecenter.login.pwd.model.ResetPwd2GetCaptchaBody
import com.dallavan.pool.modules.mine.safecenter.login.pwd.model.ResetPwd2GetCaptchaData
import com.dallavan.pool.modules.mine.safecenter.login.pwd.model.ResetPwdReGetCaptchaBody
import com.dallavan.pool.modules.mine.safecenter.login.pwd.model.SwitchResetCaptchaBody
import com.dallavan.pool.modules.mine.safecenter.login.pwd.model.VerifyResetCaptchaBody
import com.dallavan.pool.modules.mine.safecenter.model.UpdatePwdBody
import com.dallavan.pool.modules.mine.safecenter.model.Verify4UpdatePwdBody
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonElement

class LoginPwdViewModel : ViewModel() {

    /**
     * Resolved on the first request, so creating the ViewModel does not touch the repository.
     */
    private val repository: LoginPwdRepository by lazy { LoginPwdRepository.get() }

    /**
     * Buffered, so results sent while no collector is active wait in the channel; every channel
     * below follows the same pattern.
     */
    private val _verifyForUpdateResult =
        Channel<Result<NetResponse<TokenData>>>(Channel.BUFFERED)
    /**
     * receiveAsFlow hands each result to only one collector and never replays it, so a screen that
     * collects again after a result was taken will not see it.
     */
    val verifyForUpdateResult: Flow<Result<NetResponse<TokenData>>> = _verifyForUpdateResult.receiveAsFlow()

    private val _updatePwdResult =
        Channel<Result<Unit>>(Channel.BUFFERED)
    val updatePwdResult: Flow<Result<Unit>> = _updatePwdResult.receiveAsFlow()

    private val _requestCaptchaResult =
        Channel<Result<NetResponse<ResetPwd2GetCaptchaData>>>(Channel.BUFFERED)
    val requestCaptchaResult: Flow<Result<NetResponse<ResetPwd2GetCaptchaData>>> = _requestCaptchaResult.receiveAsFlow()

    private val _resendCaptchaResult =
        Channel<Result<NetResponse<JsonElement>>>(Channel.BUFFERED)
    val resendCaptchaResult: Flow<Result<NetResponse<JsonElement>>> = _resendCaptchaResult.receiveAsFlow()

    private val _switchCaptchaResult =
        Channel<Result<Unit>>(Channel.BUFFERED)
    val switchCaptchaResult: Flow<Result<Unit>> = _switchCaptchaResult.receiveAsFlow()

    private val _verifyResetResult =
        Channel<Result<ResetVerifyResult>>(Channel.BUFFERED)
    val verifyResetResult: Flow<Result<ResetVerifyResult>> = _verifyResetResult.receiveAsFlow()

    private val _resetPwdResult =
        Channel<Result<Unit>>(Channel.BUFFERED)
    val resetPwdResult: Flow<Result<Unit>> = _resetPwdResult.receiveAsFlow()

    // Runs the request and delivers its value, or the BizException it throws, to the channel.
    private fun <T> Channel<Result<T>>.sendResult(request: suspend () -> T) {
        // Each call launches its own coroutine, so two quick calls for one operation may send out
        // of order; pending calls are cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            val result = try {
                Result.success(request())
            } catch (e: BizException) {
                Result.failure(e)
            }
            send(result)
        }
    }

    /**
     * geetest is forwarded unchanged, null included.
     */
    fun requestResetCaptcha(geetest: String?, body: ResetPwd2GetCaptchaBody) {
        _requestCaptchaResult.sendResult { repository.requestResetCaptcha(geetest, body) }
    }

    fun resendResetCaptcha(body: ResetPwdReGetCaptchaBody) {
        _resendCaptchaResult.sendResult { repository.resendResetCaptcha(body) }
    }

    fun resetLoginPwd(body: ResetLoginPwdBody) {
        _resetPwdResult.sendResult { repository.resetLoginPwd(body) }
    }

    fun switchResetCaptcha(body: SwitchResetCaptchaBody) {
        _switchCaptchaResult.sendResult { repository.switchResetCaptcha(body) }
    }

    fun updateLoginPwd(body: UpdatePwdBody) {
        _updatePwdResult.sendResult { repository.updateLoginPwd(body) }
    }

    fun verifyForUpdate(body: Verify4UpdatePwdBody) {
        _verifyForUpdateResult.sendResult { repository.verifyForUpdate(body) }
    }

    fun verifyResetCaptcha(body: VerifyResetCaptchaBody) {
        _verifyResetResult.sendResult { repository.verifyResetCaptcha(body) }
    }
}
