/*
 * Declares Retrofit suspend endpoints that read and change a user's profit coin and profit type.
 * The GET calls send the user id as the user_id query parameter, and the PUT calls send a request
 * object as the body. Each GET shares its path with the matching PUT.
 */
package com.dallavan.pool.modules.miner.setting

import com.dallavan.pool.core.network.NetResponse
import com.dallavan.pool.modules.miner.setting.model.ModifyProfitCoinData
import com.dallavan.pool.modules.miner.setting.model.ProfitCoinData
import com.dallavan.pool.modules.miner.setting.model.ProfitCoinReq
import com.dallavan.pool.modules.miner.setting.model.ProfitTypeBean
import com.dallavan.pool.modules.miner.setting.model.ProfitTypeReq
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Query

interface ProfitSettingApi {

    /**
     * 获取收益币种
     */
    @GET("/res/setting/profit/coin")
    suspend fun fetchProfitCoins(@Query("user_id") userId: String): NetResponse<ProfitCoinData>

    /**
     * 设置收益币种
     */
    @PUT("/res/setting/profit/coin")
    suspend fun updateProfitCoin(@Body profitCoinReq: ProfitCoinReq): NetResponse<ModifyProfitCoinData>

    /**
     * 获取收益类型
     */
    @GET("/res/setting/profit/type")
    suspend fun fetchProfitTypes(@Query("user_id") userId: String): NetResponse<Map<String, String>>

    /**
     * 更新收益类型
     */
    @PUT("/res/setting/profit/type")
    suspend fun updateProfitType(@Body profitTypeReq: ProfitTypeReq): NetResponse<ProfitTypeBean>

}
