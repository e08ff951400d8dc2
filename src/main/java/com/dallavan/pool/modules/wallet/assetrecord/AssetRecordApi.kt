/*
 * Declares the Retrofit endpoints under /res/wallet that back the asset record screens. They cover
 * paged deposit and withdraw history, one record's detail, the list of bill business types and
 * paged balance history filtered by coin, business and month. Each suspend method returns a
 * NetResponse wrapper, which AssetRecordRepository unwraps. Retrofit leaves a query parameter out
 * of the URL when its value is null.
 */
package com.dallavan.pool.modules.wallet.assetrecord

import com.dallavan.pool.core.network.NetResponse
import com.dallavan.pool.model.PageData
import com.dallavan.pool.modules.wallet.assetrecord.model.AssetRecordDetail
import com.dallavan.pool.modules.wallet.assetrecord.model.BalanceHistoryItem
import com.dallavan.pool.modules.wallet.assetrecord.model.BusinessType
import com.dallavan.pool.modules.wallet.assetrecord.model.RecordsBean
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The business value fills the {business} path segment, so "deposit" requests
 * /res/wallet/deposit/history.
 */
interface AssetRecordApi {

    /**
     * 充提记录
     */
    @GET("/res/wallet/{business}/history")
    suspend fun fetchRecords(
        @Path("business") business: String,
        @Query("coin") coin: String?,
        @Query("limit") limit: Int,
        @Query("page") page: Int
    ): NetResponse<RecordsBean>

    /**
     * 充提记录详情
     */
    @GET("/res/wallet/{business}/{order_id}")
    suspend fun fetchRecordDetail(
        @Path("business") business: String,
        @Path("order_id") orderId: String?
    ): NetResponse<AssetRecordDetail>


    /**
     * 账单业务类型
     */
    @GET("/res/wallet/balance/business/types")
    suspend fun fetchBillBusinessTypes(): NetResponse<List<BusinessType>>


    /**
     * 账单
     */
    @GET("/res/wallet/balance/history")
    suspend fun fetchBills(
        @Query("coin") coin: String?,
        @Query("business") business: String?,
        @Query("month") month: String?,
        @Query("limit") limit: Int,
        @Query("page") page: Int
    ): NetResponse<PageData<BalanceHistoryItem>>

}
