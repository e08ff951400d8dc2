/*
 * Declares the Retrofit suspend endpoints for the login password. Changing the password first
 * calls a verification step that returns TokenData, then an update call. Resetting it runs a
 * captcha request, a resend, a captcha verification and a final reset, and there is also a
 * switch-captcha call. Each call returns the server's NetResponse wrapper.
 */
package com.dallavan.pool.modules.mine.safecenter.login.pwd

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

import kotlinx.serialization.json.JsonElement

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT

/**
 * 登录密码相关接口
 */
interface LoginPwdApi {
    /**
     * Only this call and requestResetCaptcha return typed data; the others leave the payload as an
     * untyped JsonElement.
     */
    @POST("/res/setting/password/signin/verify")
    suspend fun verifyForUpdate(@Body body: Verify4UpdatePwdBody): NetResponse<TokenData>

    @PUT("/res/setting/password/signin")
    suspend fun updateLoginPwd(@Body body: UpdatePwdBody): NetResponse<JsonElement>

    /**
     * Retrofit leaves out a header whose value is null, so a null geetest sends no header.
     */
    @POST("/res/setting/password/reset/captcha")
    suspend fun requestResetCaptcha(
        @Header("geetest") geetest: String?, @Body body: ResetPwd2GetCaptchaBody
    ): NetResponse<ResetPwd2GetCaptchaData>

    /**
     * Same path as requestResetCaptcha but uses PUT, with no geetest header.
     */
    @PUT("/res/setting/password/reset/captcha")
    suspend fun resendResetCaptcha(@Body body: ResetPwdReGetCaptchaBody): NetResponse<JsonElement>

    /**
     * Paths start with a slash, so Retrofit resolves them against the host root and drops any path
     * in the base URL.
     */
    @POST("/res/setting/password/reset/verify")
    suspend fun verifyResetCaptcha(@Body body: VerifyResetCaptchaBody): NetResponse<JsonElement>

    @POST("/res/setting/password/reset")
    suspend fun resetLoginPwd(@Body body: ResetLoginPwdBody): NetResponse<JsonElement>

    @POST("/res/setting/password/switch/captcha")
    suspend fun switchResetCaptcha(@Body body: SwitchResetCaptchaBody): NetResponse<JsonElement>
}
