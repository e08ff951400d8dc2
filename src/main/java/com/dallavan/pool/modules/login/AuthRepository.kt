/*
 * Wraps the AuthApi calls for sign-in, sign-up, verification codes, captcha sending and sign-out.
 * Methods built on apiCall return the payload type directly, while those built on apiCallRaw hand
 * back the whole NetResponse so the caller can read its code and message. The repository also
 * carries an in-process shared flow that tells subscribers a web login has finished. Code outside
 * Hilt injection reaches the same singleton through the companion get().
 */
package com.dallavan.pool.modules.login

import com.dallavan.pool.core.common.AppModule
import com.dallavan.pool.core.network.BizException
import com.dallavan.pool.core.network.NetResponse
import com.dallavan.pool.core.network.apiCall
import com.dallavan.pool.core.network.apiCallRaw
import com.dallavan.pool.model.TokenData
import com.dallavan.pool.model.account.LoginData
import com.dallavan.pool.modules.login.model.EmailBody
import com.dallavan.pool.modules.login.model.LoginBody
import com.dallavan.pool.modules.login.model.LoginVerifyBody
import com.dallavan.pool.modules.login.model.SignUpBody
import com.dallavan.pool.modules.login.model.SignUpVerifyBody
import com.dallavan.pool.modules.web.WebLoginRefresh
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * 鉴权相关接口的 Repository。
 */
@Singleton
class AuthRepository @Inject constructor(private val api: AuthApi) {

    /**
     * Web 登录完成的进程内通知流。
     *
     * `replay = 0` —— 晚订阅的一方收不到之前的事件；`extraBufferCapacity = 16` 供 `tryEmit` 缓冲。
     */
    private val _webLoginRefreshes = MutableSharedFlow<WebLoginRefresh>(extraBufferCapacity = 16)
    /**
     * Read-only view, so subscribers can collect but cannot emit into the flow.
     */
    val webLoginRefreshes: SharedFlow<WebLoginRefresh> = _webLoginRefreshes.asSharedFlow()

    /** 把 Web 登录完成的信号广播给订阅方。 */
    fun notifyWebLoginFinished(refresh: WebLoginRefresh) {
        // tryEmit does not suspend, so this can be called outside a coroutine; with no subscriber
        // at that moment the event is not kept.
        _webLoginRefreshes.tryEmit(refresh)
    }

    suspend fun sendSignInSms(token: String, channel: String?): String {
        // code == 0 时返回服务端 message；code != 0 时抛 BizException(code, message)。
        val resp = apiCallRaw { api.sendSignInSms(token, channel) }
        if (resp.code != 0) throw BizException(resp.code, resp.message)
        return resp.message
    }

    /**
     * Returns the raw response, leaving the caller to act on its code and message.
     */
    suspend fun signIn(geetest: String?, body: LoginBody): NetResponse<LoginData> =
        apiCallRaw { api.signIn(geetest, body) }
    suspend fun signInVerify(body: LoginVerifyBody): LoginData =
        apiCall { api.signInVerify(body) }
    suspend fun signUp(body: SignUpBody): LoginData =
        apiCall { api.signUp(body) }
    /**
     * The result of the call is discarded; the caller only learns that the call completed.
     */
    suspend fun signUpVerify(body: SignUpVerifyBody) {
        apiCall { api.signUpVerify(body) }
    }
    suspend fun resendSignUpCaptcha(body: EmailBody): NetResponse<TokenData> =
        apiCallRaw { api.resendSignUpCaptcha(body) }
    suspend fun sendSignUpCaptcha(
        geetest: String?,
        body: EmailBody
    ): NetResponse<TokenData> =
        apiCallRaw { api.sendSignUpCaptcha(geetest, body) }
    suspend fun signOut(token: String) {
        // The bare token is wrapped in TokenData to form the request body.
        apiCall { api.signOut(TokenData(token)) }
    }

    /**
     * Hilt 入口：从 [AppModule.provideContext] 的 application context 解析同一单例。
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface Provider {
        fun authRepository(): AuthRepository
    }

    /**
     * get() needs AppModule.provideContext() to return the application context; it is resolved
     * through the Provider entry point on each call.
     */
    companion object {
        /**
         * 拿到 [AuthRepository] 单例，见 [Provider]。
         */
        fun get(): AuthRepository =
            EntryPointAccessors.fromApplication(
                AppModule.provideContext(),
                Provider::class.java
            ).authRepository()
    }
}
