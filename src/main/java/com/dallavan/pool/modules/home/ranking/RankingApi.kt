package com.dallavan.pool.modules.home.ranking

import com.dallavan.pool.core.network.NetResponse
import com.dallavan.pool.modules.home.ranking.model.PoolMinerInfo

import retrofit2.http.GET
import retrofit2.http.Query

/**
 * 排行榜接口
 */
interface RankingApi {
    
    /**
     * 获取矿池矿机信息
     * GET /res/pool/miner
     */
    @GET("/res/pool/miner")
    suspend fun fetchPoolMinerInfo(
        @Query("coin") coin: String?,
        @Query("electricity_price") electricityPrice: String?,
        @Query("coin_price") coinPrice: String?,
        @Query("diff") diff: String?,
        @Query("extra_payout") extraPayout: String?,
        @Query("half") half: String?
    ): NetResponse<PoolMinerInfo>
}
