/*
 * Declares Retrofit suspend endpoints for reading account and user info, renaming the account,
 * changing the payment mode and signing out in batch. Each call returns a NetResponse, and the
 * write calls send a serialized body and get back an untyped JsonElement payload.
 */
package com.dallavan.pool.account

import com.dallavan.pool.core.network.NetResponse
import com.dallavan.pool.model.account.AccountInfo
import com.dallavan.pool.model.account.LoginData
import com.dallavan.pool.model.account.PaymentModeBody
import com.dallavan.pool.model.account.multi.BatchSignOutBody
import com.dallavan.pool.model.register.SetAccountBody
import kotlinx.serialization.json.JsonElement
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT

interface UserInfoApi {
    @GET("/res/account/user/info")
    suspend fun fetchAccountInfo(): NetResponse<AccountInfo>

    /**
     * Takes the Authorization header as an argument; a null token drops the header, because
     * Retrofit skips null header values.
     */
    @GET("/res/account/origin/user")
    suspend fun fetchUserInfo(
        @Header("Authorization") token: String?,
    ): NetResponse<LoginData>

    @PUT("/res/account/origin/user")
    suspend fun setAccountName(@Body body: SetAccountBody): NetResponse<JsonElement>

    @PUT("/res/account/user/payment_mode")
    suspend fun updatePaymentMode(@Body body: PaymentModeBody): NetResponse<JsonElement>

    @POST("/res/account/sign/out/batch")
    suspend fun signOutBatch(@Body body: BatchSignOutBody): NetResponse<JsonElement>
}
