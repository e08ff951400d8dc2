/*
 * Declares the Retrofit endpoints for account sign-in, sign-out and sign-up, each a suspend call
 * that returns a NetResponse envelope. Sign-in and sign-up each have a separate verify endpoint.
 * The sign-up captcha path is used with POST to send the captcha and with PUT to resend it.
 */
package com.dallavan.pool.modules.login

import com.dallavan.pool.core.network.NetResponse
import com.dallavan.pool.model.TokenData
import com.dallavan.pool.model.account.LoginData
import com.dallavan.pool.modules.login.model.EmailBody
import com.dallavan.pool.modules.login.model.LoginBody
import com.dallavan.pool.modules.login.model.LoginVerifyBody
import com.dallavan.pool.modules.login.model.SignUpBody
import com.dallavan.pool.modules.login.model.SignUpVerifyBody
import kotlinx.serialization.json.JsonElement
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

interface AuthApi {
    @POST("/res/account/signin")
    suspend fun signIn(@Header("geetest") geetest: String?, @Body body: LoginBody): NetResponse<LoginData>

    @POST("/res/account/signin/verify")
    suspend fun signInVerify(@Body body: LoginVerifyBody): NetResponse<LoginData>

    @GET("/res/account/signin/sms")
    suspend fun sendSignInSms(@Query("token") token: String, @Query("channel") channel: String?):
            NetResponse<JsonElement>

    @POST("/res/account/sign/out")
    suspend fun signOut(@Body body: TokenData): NetResponse<JsonElement>

    @POST("/res/account/signup")
    suspend fun signUp(@Body body: SignUpBody): NetResponse<LoginData>

    @POST("/res/account/signup/captcha")
    suspend fun sendSignUpCaptcha(@Header("geetest") geetest: String?, @Body body: EmailBody):
            NetResponse<TokenData>

    @PUT("/res/account/signup/captcha")
    suspend fun resendSignUpCaptcha(@Body body: EmailBody): NetResponse<TokenData>

    @POST("/res/account/signup/verify")
    suspend fun signUpVerify(@Body body: SignUpVerifyBody): NetResponse<JsonElement>
}
