/*
 * Retrofit endpoint declarations for pool data; every call suspends and returns the response body
 * wrapped in NetResponse. The paths begin with a slash, so Retrofit resolves them from the host
 * root of the base URL rather than beneath the base URL's own path.
 */
package com.dallavan.pool.modules.home.pooldetail

import com.dallavan.pool.core.network.NetResponse
import com.dallavan.pool.modules.home.model.PoolStateBean
import com.dallavan.pool.modules.home.pooldetail.model.BlockRecordBean
import com.dallavan.pool.modules.home.pooldetail.model.PoolDetailChart
import com.dallavan.pool.modules.home.pooldetail.model.PoolStateCoinBean
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface PoolStateApi {

    @GET("/res/pool/{coin}/state")
    suspend fun fetchPoolState(@Path("coin") coin: String): NetResponse<PoolStateCoinBean>

    /**
     * Retrofit leaves any null cursor, direction or limit argument out of the query string
     * entirely.
     */
    @GET("/res/pool/{coin}/block")
    suspend fun fetchBlockRecords(
        @Path("coin") coin: String,
        @Query("cursor") cursor: Int? = null,
        @Query("direction") direction: String? = null,
        @Query("limit") limit: Int? = null,
    ): NetResponse<BlockRecordBean>

    /**
     * Both sort parameters default to null, so a call without arguments sends no sort options at
     * all.
     */
    @GET("/res/pool/state/new")
    suspend fun fetchPoolStates(
        @Query("sort_by") sortBy: String? = null,
        @Query("sort_order") sortOrder: String? = null
    ): NetResponse<List<PoolStateBean>>

    @GET("/res/pool/{coin}/state/{language}/chart")
    suspend fun fetchPoolChart(
        @Path("coin") coin: String, @Path("language") language: String
    ): NetResponse<PoolDetailChart>
}
