/*
 * Declares the Retrofit endpoints behind the pool home screen: profit dashboard, pool home, user
 * and worker hashrate charts, and reward coins. Coin, interval and worker id are filled into path
 * segments. The nullable area is a query parameter, which Retrofit leaves out when it is null.
 * Every call is a suspend function and returns its bean wrapped in NetResponse.
 */
package com.dallavan.pool.modules.pool.pool

import com.dallavan.pool.core.network.NetResponse
import com.dallavan.pool.model.bean.PoolPricingBean
import com.dallavan.pool.model.bean.UserPoolHashRateChartBean
import com.dallavan.pool.model.bean.UserPoolHomeBean
import com.dallavan.pool.modules.pool.pool.model.ProfitDashboardBean
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface PoolHomeApi {

    @GET("/res/profit/{coin}/summary/dashboard")
    suspend fun fetchProfitDashboard(
        @Path(value = "coin") coin: String
    ): NetResponse<ProfitDashboardBean>

    @GET("/res/pool/{coin}/home")
    suspend fun fetchPoolHome(
        @Path(value = "coin") coin: String,
        @Query(value = "area") area: String?
    ): NetResponse<UserPoolHomeBean>

    @GET("/res/pool/{coin}/user/hashrate/{interval}/chart")
    suspend fun fetchUserHashrateChart(
        @Path(value = "coin") coin: String,
        @Path(value = "interval") interval: String
    ): NetResponse<UserPoolHashRateChartBean>

    /**
     * Same response type as fetchPoolHome, but the path is fixed under quick/switch/bitcoin and
     * has no coin segment.
     */
    @GET("/res/pool/quick/switch/bitcoin/home")
    suspend fun fetchSmartMiningPoolHome(
        @Query(value = "area") area: String?
    ): NetResponse<UserPoolHomeBean>

    @GET("/res/pool/{coin}/worker/{worker_id}/hashrate/{interval}/chart")
    suspend fun fetchWorkerHashrateChart(
        @Path(value = "coin") coin: String,
        @Path(value = "worker_id") workerId: String,
        @Path(value = "interval") interval: String
    ): NetResponse<UserPoolHashRateChartBean>

    /**
     * Takes no coin, unlike fetchWorkerHashrateChart, because the coin part of the path is fixed.
     */
    @GET("/res/pool/quick/switch/bitcoin/worker/{worker_id}/hashrate/{interval}/chart")
    suspend fun fetchSmartMiningWorkerHashrateChart(
        @Path(value = "worker_id") workerId: String,
        @Path(value = "interval") interval: String
    ): NetResponse<UserPoolHashRateChartBean>

    /**
     * Returns reward entries grouped in a map keyed by string.
     */
    @GET("/res/profit/reward/coins")
    suspend fun fetchGiftCoins(): NetResponse<Map<String, List<PoolPricingBean.RewardBean>>>
}
