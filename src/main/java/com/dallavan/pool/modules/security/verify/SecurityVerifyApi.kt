/*
 * Declares the Retrofit endpoints used by security verification: a POST that submits the
 * two-factor body and returns token data, and a PUT that updates the sign-in verification status
 * with an untyped JSON reply.
 */
package com.dallavan.pool.modules.security.verify

import com.dallavan.pool.core.network.NetResponse
import com.dallavan.pool.model.TokenData
import com.dallavan.pool.model.security.SignVerifyStatusBody
import com.dallavan.pool.model.security.TwoFAVerifyBody
import kotlinx.serialization.json.JsonElement
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.PUT

interface SecurityVerifyApi {

    /**
     * 提交双重验证
     */
    @POST("/res/setting/2fa/verify")
    suspend fun verify2FA(@Body body: TwoFAVerifyBody): NetResponse<TokenData>

    /**
     * 更新登录验证状态
     */
    @PUT("/res/setting/signin/verify/status")
    suspend fun updateSigninVerifyStatus(@Body body: SignVerifyStatusBody): NetResponse<JsonElement?>
}
