/*
 * Retrofit endpoints that register a device's push identity with the backend and unregister it on
 * logout. Both post a JSON body and return a NetResponse that wraps optional raw JSON.
 */
package com.dallavan.pool.modules.push

import com.dallavan.pool.core.network.NetResponse
import com.dallavan.pool.model.fcm.ReportBody
import com.dallavan.pool.modules.push.model.DeviceLogoutBody
import kotlinx.serialization.json.JsonElement
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface PushDeviceApi {

    @POST("/res/common/device/new")
    suspend fun reportDevice(
        @Header("Authorization") token: String?, @Body body: ReportBody
    ): NetResponse<out JsonElement?>

    @POST("/res/common/device/logout")
    suspend fun logoutDevice(@Body body: DeviceLogoutBody): NetResponse<out JsonElement?>
}
