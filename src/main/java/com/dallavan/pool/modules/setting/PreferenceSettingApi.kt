/*
 * Declares the Retrofit calls for notice preferences: a GET that returns a map of string statuses
 * and a POST that sends one NoticeSwitchBody, both on the same path.
 */
package com.dallavan.pool.modules.setting

import com.dallavan.pool.core.network.NetResponse
import com.dallavan.pool.modules.setting.model.NoticeSwitchBody
import kotlinx.serialization.json.JsonElement
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface PreferenceSettingApi {

    @GET("/res/setting/notice")
    suspend fun getNoticeSetting(): NetResponse<Map<String, String>>

    @POST("/res/setting/notice")
    suspend fun updateNoticeSetting(
        @Body body: NoticeSwitchBody
    ): NetResponse<JsonElement>

}
