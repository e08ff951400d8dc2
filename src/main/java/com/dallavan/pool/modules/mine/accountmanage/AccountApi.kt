/*
 * Declares the Retrofit endpoints for listing, creating and editing accounts, changing their
 * visibility and remarks, and fetching a per-coin summary, each wrapping its payload in
 * NetResponse. Four methods call GET /res/account/user with different query sets and decode the
 * body differently: fetchAccounts as a page of ChangeUserBean, fetchAccountHashrates as a page of
 * raw JsonObject, and fetchAllAccounts as a plain list because it sends no page or limit. The
 * /res/account/user/manage path takes a POST to create a sub-account and a PUT to set its
 * visibility.
 */
package com.dallavan.pool.modules.mine.accountmanage

import com.dallavan.pool.core.network.NetResponse
import com.dallavan.pool.model.PageData
import com.dallavan.pool.model.accountmanage.AccountWithHashRateData
import com.dallavan.pool.model.bean.ChangeUserBean
import com.dallavan.pool.model.register.SetAccountBody
import com.dallavan.pool.modules.mine.accountmanage.model.AccountVisibleBody
import com.dallavan.pool.modules.mine.accountmanage.model.ChangeUserBody
import com.dallavan.pool.modules.mine.accountmanage.model.CreateAccountBean
import com.dallavan.pool.modules.mine.accountmanage.model.UserSummaryBean
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

interface AccountApi {
    /**
     * 获取子账户的列表
     */
    @GET("/res/account/user")
    suspend fun fetchAccounts(
        @Query("visible") visible: Boolean?,
        @Query("with_hash_info") withHashInfo: Boolean?,
        @Query("with_last_visit_info") withLastVisitInfo: Boolean?,
        @Query("page") page: Int,
        @Query("limit") limit: Int
    ): NetResponse<PageData<ChangeUserBean>>

    /**
     * 获取子账户的列表
     */
    @GET("/res/account/user2")
    suspend fun fetchAccountsWithHashrate(
        @Query("page") page: Int,
        @Query("limit") limit: Int
    ): NetResponse<AccountWithHashRateData>

    /**
     * Same path as fetchAccounts, but with_hash_info is non-nullable and so always sent, and each
     * item stays a raw JsonObject for the caller to read the hash fields itself.
     */
    @GET("/res/account/user")
    suspend fun fetchAccountHashrates(
        @Query("visible") visible: Boolean?,
        @Query("with_hash_info") withHashInfo: Boolean,
        @Query("page") page: Int,
        @Query("limit") limit: Int
    ): NetResponse<PageData<JsonObject>>

    /**
     * 获取子账户的列表
     */
    @GET("/res/account/user")
    suspend fun fetchAllAccounts(
        @Query("visible") visible: Boolean?,
        @Query("with_hash_info") withHashInfo: Boolean?
    ): NetResponse<List<ChangeUserBean>>

    /**
     * 修改主账户、子账户
     */
    @PUT("/res/account/user")
    suspend fun changeAccount(@Body body: ChangeUserBody): NetResponse<ChangeUserBean>

    /**
     * 创建子账户
     */
    @POST("/res/account/user/manage")
    suspend fun createSubAccount(@Body body: SetAccountBody):
        NetResponse<CreateAccountBean?>

    /**
     * 设置子账户的可见性
     */
    @PUT("/res/account/user/manage")
    suspend fun updateVisibility(@Body body: AccountVisibleBody): NetResponse<JsonElement>

    /**
     * 修改备注
     */
    @PUT("/res/account/user/remark")
    suspend fun updateRemark(@Body body: CreateAccountBean): NetResponse<CreateAccountBean>

    /**
     * 获取综合信息
     */
    @GET("/res/account/user/summary/coin")
    suspend fun fetchSummary(
        @Query("coin") coin: String
    ): NetResponse<UserSummaryBean?>
}
