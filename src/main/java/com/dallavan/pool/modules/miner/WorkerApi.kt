/*
 * Declares the miner HTTP endpoints as suspend functions that Retrofit implements, each returning
 * its payload wrapped in NetResponse. Group endpoints take the coin in the path. The two worker
 * lists take the same paging, sort and status parameters but in a different order, so callers must
 * match them by name. A null status is left out of the query, since Retrofit skips null @Query
 * values. Calls that change data without a typed result return a raw JsonElement.
 */
package com.dallavan.pool.modules.miner

import com.dallavan.pool.core.network.NetResponse
import com.dallavan.pool.modules.miner.model.AddGroupBody
import com.dallavan.pool.modules.miner.model.AddMiners2GroupBody
import com.dallavan.pool.modules.miner.model.ColumnsResp
import com.dallavan.pool.modules.miner.model.MinerManagerGroupBean
import com.dallavan.pool.modules.miner.model.MinerManagerWorkerListBean
import com.dallavan.pool.modules.miner.model.SaveColumnsReq
import com.dallavan.pool.modules.miner.model.UpdateGroupBody
import kotlinx.serialization.json.JsonElement
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Every path starts with a slash, so Retrofit resolves it from the root of the base URL's host and
 * drops any path in the base URL. deleteWorkers sends all ids in one worker_ids string, so the
 * caller joins them before calling.
 */
interface WorkerApi {
    // 获取当前用户下所有分组
    @GET("/res/pool/{coin}/worker/group")
    suspend fun fetchGroups(@Path("coin") coin: String): NetResponse<List<MinerManagerGroupBean>>

    // 获取指定分组下的矿工
    @GET("/res/pool/{coin}/worker/group/{group_id}")
    suspend fun fetchGroupWorkers(
        @Path("coin") coin: String,
        @Path("group_id") groupId: String,
        @Query("worker_name") workerName: String,
        @Query("page") page: Int,
        @Query("limit") limit: Int,
        @Query("sort_by") sortBy: String,
        @Query("sort_order") sortOrder: String,
        @Query("status") status: String?
    ): NetResponse<MinerManagerWorkerListBean>


    // 获取智能挖矿下的所有矿工
    @GET("/res/pool/quick/switch/bitcoin/worker")
    suspend fun fetchSmartMiningWorkers(
        @Query("worker_name") workerName: String,
        @Query("sort_by") sortBy: String,
        @Query("sort_order") sortOrder: String,
        @Query("page") page: Int,
        @Query("limit") limit: Int,
        @Query("status") status: String?
    ): NetResponse<MinerManagerWorkerListBean>

    // 删除分组
    @DELETE("/res/pool/{coin}/worker/group")
    suspend fun deleteGroup(
        @Path("coin") coin: String,
        @Query("group_id") groupId: String
    ): NetResponse<JsonElement>

    // 添加分组
    @POST("/res/pool/{coin}/worker/group")
    suspend fun addGroup(
        @Path("coin") coin: String,
        @Body body: AddGroupBody
    ): NetResponse<MinerManagerGroupBean>


    // 修改分组名称
    @PUT("/res/pool/{coin}/worker/group")
    suspend fun updateGroupName(
        @Path("coin") coin: String,
        @Body body: UpdateGroupBody
    ): NetResponse<MinerManagerGroupBean>


    // 分组添加矿机
    @PUT("/res/pool/worker")
    suspend fun moveWorkers(@Body body: AddMiners2GroupBody): NetResponse<JsonElement>

    // 获取可供用户选择的展示列
    @GET("/res/setting/worker/columns")
    suspend fun fetchColumns(): NetResponse<ColumnsResp>

    // 保存展示列设置
    @POST("/res/setting/worker/columns")
    suspend fun saveColumns(@Body body: SaveColumnsReq): NetResponse<JsonElement>


    // 删除矿工
    @DELETE("/res/pool/worker")
    suspend fun deleteWorkers(@Query("worker_ids") workerIds: String): NetResponse<JsonElement>


}
