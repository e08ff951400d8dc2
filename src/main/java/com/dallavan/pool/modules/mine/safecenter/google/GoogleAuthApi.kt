/*
 * Declares the Retrofit endpoints for one settings path. A GET fetches a key bean for a token and
 * business value, and a POST sends an update body to the same path.
 */
package com.dallavan.pool.modules.mine.safecenter.google

import com.dallavan.pool.core.network.NetResponse
import com.dallavan.pool.modules.mine.safecenter.google.model.GoogleKeyBean
import com.dallavan.pool.modules.mine.safecenter.google.model.UpdateGoogleBody
import kotlinx.serialization.json.JsonElement
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface GoogleAuthApi {
    @GET("/res/setting/google/auth")
    suspend fun fetchAuthKey(
        @Query("token") token: String?,
        @Query("business") business: String
    ): NetResponse<GoogleKeyBean>

    @POST("/res/setting/google/auth")
    suspend fun updateGoogle(@Body body: UpdateGoogleBody): NetResponse<JsonElement?>
}
