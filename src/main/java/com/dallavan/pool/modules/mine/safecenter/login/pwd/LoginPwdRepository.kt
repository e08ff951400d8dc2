/*
 * Wraps the login-password endpoints of LoginPwdApi for the reset flow (request, resend, switch
 * and verify a captcha, then reset) and the update flow (verify, then update), and lets listeners
 * hear when a reset has finished. As a singleton, one instance and one finished-signal flow are
 * shared app-wide. Methods typed as NetResponse return the whole envelope, while the Unit ones
 * pass only through apiCall and return nothing.
 */
package com.dallavan.pool.modules.mine.safecenter.login.pwd

import com.dallavan.pool.core.common.AppModule
import com.dallavan.pool.core.network.NetResponse
import com.dallavan.pool.core.network.apiCall
import com.dallavan.pool.core.network.apiCallRaw
import com.dallavan.pool.model.TokenData
import com.dallavan.pool.modules.mine.safecenter.login.pwd.model.ResetLoginPwdBody
import com.dallavan.pool.modules.mine.safecenter.login.pwd.model.ResetPwd2GetCaptchaBody
import com.dallavan.pool.modules.mine.safecenter.login.pwd.model.ResetPwd2GetCaptchaData
import com.dallavan.pool.modules.mine.safecenter.login.pwd.model.ResetPwdReGetCaptchaBody
import com.dallavan.pool.modules.mine.safecenter.login.pwd.model.SwitchResetCaptchaBody
import com.dallavan.pool.modules.mine.safecenter.login.pwd.model.VerifyResetCaptchaBody
import com.dallavan.pool.modules.mine.safecenter.model.UpdatePwdBody
import com.dallavan.pool.modules.mine.safecenter.model.Verify4UpdatePwdBody
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class LoginPwdRepository @Inject constructor(
    private val api: LoginPwdApi,
) {
    /**
     * Hilt entry point through which code outside injection reaches the singleton instance.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface Provider {
        fun loginPwdRepository(): LoginPwdRepository
    }

    companion object {
        /**
         * Looks up the same singleton through the application context from AppModule.
         */
        fun get(): LoginPwdRepository {
            return EntryPointAccessors.fromApplication(
                AppModule.provideContext(),
                Provider::class.java
            ).loginPwdRepository()
        }
    }

    /**
     * With no replay, a signal reaches only current collectors, and the 16 extra slots let tryEmit
     * succeed without suspending while a slow collector lags.
     */
    private val _resetFlowFinished = MutableSharedFlow<Unit>(extraBufferCapacity = 16)
    val resetFlowFinished: SharedFlow<Unit> = _resetFlowFinished.asSharedFlow()

    fun notifyResetFlowFinished() {
        // Returns at once. If all 16 slots are held by a lagging collector, tryEmit returns false
        // and this signal is dropped.
        _resetFlowFinished.tryEmit(Unit)
    }

    suspend fun requestResetCaptcha(
        geetest: String?,
        body: ResetPwd2GetCaptchaBody
    ): NetResponse<ResetPwd2GetCaptchaData> = apiCallRaw {
        api.requestResetCaptcha(geetest, body)
    }

    suspend fun resendResetCaptcha(body: ResetPwdReGetCaptchaBody): NetResponse<JsonElement> = apiCallRaw {
        api.resendResetCaptcha(body)
    }

    /**
     * Whatever apiCall yields is discarded, so the caller learns only whether the call returned.
     */
    suspend fun resetLoginPwd(body: ResetLoginPwdBody) {
        apiCall { api.resetLoginPwd(body) }
    }

    suspend fun switchResetCaptcha(body: SwitchResetCaptchaBody) {
        apiCall { api.switchResetCaptcha(body) }
    }

    suspend fun updateLoginPwd(body: UpdatePwdBody) {
        apiCall { api.updateLoginPwd(body) }
    }

    suspend fun verifyForUpdate(body: Verify4UpdatePwdBody): NetResponse<TokenData> = apiCallRaw {
        api.verifyForUpdate(body)
    }

    suspend fun verifyResetCaptcha(body: VerifyResetCaptchaBody): ResetVerifyResult {
        val resp = apiCallRaw { api.verifyResetCaptcha(body) }
        // For data {"info_type":"email"} this gives "email". Non-object data, a missing key, or a
        // non-string primitive such as 3 yields an empty string.
        val infoType = (resp.data as? JsonObject)?.get("info_type") as? JsonPrimitive
        return ResetVerifyResult(
            resp.code,
            resp.message,
            infoType?.takeIf { it.isString }?.content.orEmpty()
        )
    }

}
