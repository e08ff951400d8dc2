/*
 * Declares the Retrofit endpoints for reading and submitting the selected coin. Both suspend and
 * use the same path, so only the HTTP verb tells the two calls apart.
 */
package com.dallavan.pool.modules.pool

import com.dallavan.pool.core.network.NetResponse
import com.dallavan.pool.model.CoinBean
import kotlinx.serialization.json.JsonElement
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface SelectedCoinApi {
    /**
     * 获取已选中的币种
     */
    @GET("/res/setting/coin/pool")
    suspend fun fetchSelectedCoin(): NetResponse<CoinBean>

    /**
     * 提交选中的币种
     */
    @POST("/res/setting/coin/pool")
    suspend fun submitSelectedCoin(@Body body: CoinBean): NetResponse<JsonElement?>
}
