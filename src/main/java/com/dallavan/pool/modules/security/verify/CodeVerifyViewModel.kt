/*
 * Sends SMS and email verification codes and submits the two-factor check, each in a coroutine in
 * viewModelScope that calls a repository and reports the outcome. Code sends post to LiveData,
 * where null or false means a BizException was caught and toasted. The 2FA verdict instead goes
 * through a buffered channel that is exposed as a one-shot event flow.
 */
package com.dallavan.pool.modules.security.verify

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dallavan.pool.base.BaseViewModel
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.core.network.BizException
import com.dallavan.pool.core.network.NetResponse
import com.dallavan.pool.model.TokenData
import com.dallavan.pool.model.security.TwoFAVerifyBody
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

class CodeVerifyViewModel : BaseViewModel() {
    val TAG = "CodeVerifyViewModel"

    /**
     * 观察者，用来观察是否发送邮件验证码的结果
     */
    var isSendEmailCodeSuccess: MutableLiveData<Boolean> =
        MutableLiveData<Boolean>()

    /**
     * 短信发送结果回传
     */
    var smsSentMessage: MutableLiveData<String> = MutableLiveData()

    /**
     * 独立事件流表达双重验证的最终成功/失败
     */
    private val _twoFAVerifyResult = Channel<Result<NetResponse<TokenData>>>(Channel.BUFFERED)
    /**
     * receiveAsFlow hands each queued result to only one collector, and the BUFFERED channel keeps
     * results sent while nothing collects, so a verdict is consumed once rather than redelivered
     * to a new observer as LiveData would.
     */
    val twoFAVerifyResult: Flow<Result<NetResponse<TokenData>>> = _twoFAVerifyResult.receiveAsFlow()

    /**
     * 获取短信验证码
     */
    fun get2FASmsCode(business: String, channel: String? = null) {
        viewModelScope.launch {
            try {
                val message: String? = CaptchaRepository.get().sendSmsCode(
                    business = business,
                    channel = channel
                )
                logD(TAG, "发送短信验证码数据请求成功：$message")
                smsSentMessage.postValue(message)
            } catch (e: BizException) {
                toast(e.message)
                // Observers read null as failure; the error text has already been shown by the
                // toast.
                smsSentMessage.postValue(null)
            }
        }
    }

    fun getEmailCode(business: String, otherParams: Map<String, String> = emptyMap()) {
        viewModelScope.launch {
            try {
                CaptchaRepository.get().sendEmailCode(
                    business = business,
                    otherParams = otherParams,
                )
                logD(TAG, "发送邮件验证码数据请求成功")
                isSendEmailCodeSuccess.postValue(true)
            } catch (e: BizException) {
                toast(e.message)
                // False pairs with the toast above; true is posted only after sendEmailCode
                // returns without throwing.
                isSendEmailCodeSuccess.postValue(false)
            }
        }
    }

    /**
     * 提交双重验证，结果（成功或携带 [BizException] 的失败）通过 [twoFAVerifyResult] 上报
     */
    fun submit2FAVerify(body: TwoFAVerifyBody) {
        viewModelScope.launch {
            val result: Result<NetResponse<TokenData>> = try {
                val r = SecurityVerifyRepository.get().verify2FARaw(body)
                Result.success(r)
            } catch (e: BizException) {
                // Only BizException becomes a failure Result; any other exception leaves the
                // coroutine, and no result is sent.
                Result.failure(e)
            }
            // send suspends only when the buffer is full, which keeps results in submission order.
            _twoFAVerifyResult.send(result)
        }
    }

}
