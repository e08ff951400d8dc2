/*
 * Retrofit interface with one suspend POST for metrics; the caller computes the sign header from
 * the exact body bytes it sends.
 */
package com.dallavan.pool.metrics

import com.dallavan.pool.core.network.NetResponse
import kotlinx.serialization.json.JsonElement
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

internal interface MetricsApi {

    /**
     * 上报埋点。body 是已序列化好的 JSON，sign 按这份字节计算（见 MetricsSign）。
     */
    @POST("/res/common/metrics")
    suspend fun report(
        @Header("sign") sign: String,
        @Body body: RequestBody,
    ): NetResponse<JsonElement?>
}
