package com.dallavan.pool.modules.miner.setting.share

import com.dallavan.pool.core.network.NetResponse
import com.dallavan.pool.model.PageData
import com.dallavan.pool.model.bean.MiningShareBean
import com.dallavan.pool.model.earnings.SharedItem
import com.dallavan.pool.modules.miner.setting.share.model.MiningShareReqBody
import kotlinx.serialization.json.JsonElement
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * 分润设置 API
 */
interface MiningShareApi {

    /**
     * 查询是否可以添加该账户为分润方
     */
    @GET("/res/setting/share/profit/accept/user")
    suspend fun checkAcceptUser(
        @Query("user") acceptUser: String
    ): NetResponse<JsonElement>

    /**
     * 查询矿工分润列表
     */
    @GET("/res/setting/share/profit_v2")
    suspend fun fetchShareSettings(
        @Query("coin") coin: String
    ): NetResponse<List<MiningShareBean>>

    /**
     * 查询被分润账单记录
     */
    @GET("/res/profit/{coin}/share")
    suspend fun fetchSharedBills(
        @Path("coin") coin: String,
        @Query("account") account: String,
        @Query("page") page: Int,
        @Query("limit") limit: Int,
        @Query("start_date") startDate: String?,
        @Query("end_date") endDate: String?
    ): NetResponse<PageData<SharedItem>>

    /**
     * 修改分润设置
     */
    @POST("/res/setting/share/profit_v2")
    suspend fun updateShareSettings(
        @Body body: MiningShareReqBody
    ): NetResponse<JsonElement>

    /**
     * 验证信息
     */
    @GET("/res/setting/share/profit/verify")
    suspend fun verifyShareProfit(): NetResponse<JsonElement>
}
