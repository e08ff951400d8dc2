/*
 * Declares the Retrofit endpoints for revenue records. These cover paged earnings by mode and
 * month, paged earnings and gift summaries in a date range, and block detail for normal or gift
 * rewards. Every call is a suspend GET, and each wraps its model in NetResponse.
 */
package com.dallavan.pool.modules.pool.record

import com.dallavan.pool.core.network.NetResponse
import com.dallavan.pool.model.PageData
import com.dallavan.pool.modules.pool.record.model.BlockDetailBean
import com.dallavan.pool.modules.pool.record.model.EarningsOverviewBean
import com.dallavan.pool.modules.pool.record.model.GiftRecordItem
import com.dallavan.pool.modules.pool.record.model.NormalEarningsBean
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface RevenueRecordApi {
    /**
     * Both coin and mode are path segments. Page, limit and month are sent as query values.
     */
    @GET("/res/profit/{coin}/{mode}")
    suspend fun fetchEarnings(
        @Path("coin") coin: String,
        @Path("mode") mode: String,
        @Query("page") page: Int,
        @Query("limit") limit: Int,
        @Query("month") month: String,
    ): NetResponse<NormalEarningsBean>

    /**
     * The dates are nullable, and Retrofit leaves out a query parameter whose value is null, so
     * the range can be left open.
     */
    @GET("/res/profit/{coin}/summary")
    suspend fun fetchEarningsOverview(
        @Path("coin") coin: String,
        @Query("page") page: Int,
        @Query("limit") limit: Int,
        @Query("start_date") startDate: String?,
        @Query("end_date") endDate: String?,
    ): NetResponse<EarningsOverviewBean>

    @GET("/res/profit/reward/{coin}/summary")
    suspend fun fetchGiftRecords(
        @Path("coin") coin: String,
        @Query("page") page: Int,
        @Query("limit") limit: Int,
        @Query("start_date") startDate: String?,
        @Query("end_date") endDate: String?,
    ): NetResponse<PageData<GiftRecordItem>>

    /**
     * This call and fetchGiftBlockDetail return the same BlockDetailBean and differ only in path.
     * Height is sent as a string query value.
     */
    @GET("/res/profit/{coin}/pplns/blocks")
    suspend fun fetchPplnsBlockDetail(
        @Path("coin") coin: String,
        @Query("height") height: String,
    ): NetResponse<BlockDetailBean>

    @GET("/res/profit/reward/{coin}/block/detail")
    suspend fun fetchGiftBlockDetail(
        @Path("coin") coin: String,
        @Query("height") height: String,
    ): NetResponse<BlockDetailBean>
}
