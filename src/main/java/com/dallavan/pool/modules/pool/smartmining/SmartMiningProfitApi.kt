/*
 * Declares the two smart-mining profit endpoints as suspending Retrofit GET calls, each returning
 * a NetResponse: a paged daily summary and a detail looked up by coin and id.
 */
package com.dallavan.pool.modules.pool.smartmining

import com.dallavan.pool.core.network.NetResponse
import com.dallavan.pool.modules.pool.smartmining.model.SmartMiningDailyProfitBean
import com.dallavan.pool.modules.pool.smartmining.model.SmartMiningDailyProfitDetailBean
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface SmartMiningProfitApi {
    /**
     * BTC 快投收益列表
     */
    @GET("/res/profit/quick/switch/bitcoin/summary")
    suspend fun fetchDailyProfits(
        @Query("page") page: Int,
        @Query("limit") limit: Int,
        @Query("start_date") startDate: String?,
        @Query("end_date") endDate: String?
    ): NetResponse<SmartMiningDailyProfitBean>

    /** 收益详情  */
    @GET("/res/profit/quick/switch/{coin}/detail/{id}")
    suspend fun fetchProfitDetail(
        @Path("coin") coin: String, @Path("id") id: String
    ): NetResponse<SmartMiningDailyProfitDetailBean>
}
