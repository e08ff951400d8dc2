/*
 * Declares Retrofit suspend endpoints: a POST that lists SMS channels for a request body, and GETs
 * that ask the server to send an email or SMS code for a business.
 */
package com.dallavan.pool.modules.security.verify

import com.dallavan.pool.core.network.NetResponse
import com.dallavan.pool.modules.security.model.SmsChannel
import com.dallavan.pool.modules.security.model.SmsChannelsBody
import kotlinx.serialization.json.JsonElement
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface CaptchaApi {
    @POST("/res/common/sms/channels")
    suspend fun fetchSmsChannels(@Body body: SmsChannelsBody): NetResponse<List<SmsChannel>>

    @GET("/res/common/email/code")
    suspend fun sendEmailCode(
        @Query("business") business: String,
        @QueryMap otherParams: Map<String, String>
    ): NetResponse<JsonElement>

    /**
     * Retrofit leaves a null channel out of the query string, so then only business is sent.
     */
    @GET("/res/common/sms/code")
    suspend fun sendSmsCode(
        @Query("business") business: String,
        @Query("channel") channel: String?
    ): NetResponse<JsonElement>
}
