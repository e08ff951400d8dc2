/*
 * Declares the loan and pledge HTTP endpoints as suspend Retrofit calls, each wrapping its decoded
 * payload in NetResponse. GET calls read configuration, record filter options, prices, the
 * position, balances and per-coin limits, and also paged history lists. POST and PUT calls send
 * typed request bodies to borrow, repay, transfer and update the position. Most write calls return
 * an undecoded JsonElement.
 */
package com.dallavan.pool.modules.home.pledge

import com.dallavan.pool.core.network.NetResponse
import com.dallavan.pool.core.network.Page
import com.dallavan.pool.modules.home.pledge.model.BorrowDetailItem
import com.dallavan.pool.modules.home.pledge.model.BorrowLimitBean
import com.dallavan.pool.modules.home.pledge.model.CoinRepaymentBean
import com.dallavan.pool.modules.home.pledge.model.CoinRepaymentBody
import com.dallavan.pool.modules.home.pledge.model.FinishOrderBean
import com.dallavan.pool.modules.home.pledge.model.InterestDetailItem
import com.dallavan.pool.modules.home.pledge.model.LoanBalanceBean
import com.dallavan.pool.modules.home.pledge.model.LoanBalanceTransferBody
import com.dallavan.pool.modules.home.pledge.model.LoanConfig
import com.dallavan.pool.modules.home.pledge.model.LoanPositionBean
import com.dallavan.pool.modules.home.pledge.model.LoanPositionBody
import com.dallavan.pool.modules.home.pledge.model.LoanPositionBorrowBody
import com.dallavan.pool.modules.home.pledge.model.LoanPositionEntrustBean
import com.dallavan.pool.modules.home.pledge.model.LoanPositionOrderBean
import com.dallavan.pool.modules.home.pledge.model.LoanPositionPledgeBean
import com.dallavan.pool.modules.home.pledge.model.PledgeBalanceBean
import com.dallavan.pool.modules.home.pledge.model.PledgeCoinRepaymentBody
import com.dallavan.pool.modules.home.pledge.model.PledgeHistoryItem
import com.dallavan.pool.modules.home.pledge.model.RepaymentDetailItem
import com.dallavan.pool.modules.home.pledge.model.RepaymentLimitBean
import com.dallavan.pool.modules.home.pledge.model.TransferLimitBean
import kotlinx.serialization.json.JsonElement
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

/**
 * Every path starts with a slash, so Retrofit resolves it from the host root of the base URL and
 * drops any path segment the base URL carries.
 */
interface LoanApi {
    @GET("/res/loan/config")
    suspend fun fetchConfig(): NetResponse<LoanConfig>

    /**
     * The result is an untyped map from each key to a list of string-to-string maps.
     */
    @GET("/res/loan/options")
    suspend fun fetchRecordOptions(): NetResponse<Map<String, List<Map<String, String>>>>

    /**
     * Retrofit leaves a query parameter out of the URL when its value is null, so a null coin or
     * business drops that filter. The page and limit parameters are non-null Ints, so they are
     * always sent.
     */
    @GET("/res/loan/position/pledge/history")
    suspend fun fetchPledgeHistory(
        @Query("coin") coin: String?,
        @Query("business") business: String?,
        @Query("page") page: Int,
        @Query("limit") limit: Int
    ): NetResponse<Page<PledgeHistoryItem>>

    /**
     * As with pledge history, a null coin or status is omitted from the query.
     */
    @GET("/res/loan/position/finish_order")
    suspend fun fetchFinishedOrders(
        @Query("coin") coin: String?,
        @Query("status") status: String?,
        @Query("page") page: Int,
        @Query("limit") limit: Int
    ): NetResponse<Page<FinishOrderBean.OrderItem>>

    /**
     * The Kotlin parameter repaymentType is sent under the snake_case key repayment_type.
     */
    @GET("/res/loan/position/pledge/entrust")
    suspend fun fetchEntrustRecords(
        @Query("coin") coin: String?,
        @Query("repayment_type") repaymentType: String?,
        @Query("page") page: Int,
        @Query("limit") limit: Int
    ): NetResponse<Page<LoanPositionEntrustBean.LoanPositionEntrustItem>>

    /**
     * The order_id parameter is required here. The borrow, interest and repayment detail calls
     * share this query shape and differ only in path and item type.
     */
    @GET("/res/loan/position/order/history")
    suspend fun fetchBorrowDetails(
        @Query("order_id") orderId: String,
        @Query("page") page: Int,
        @Query("limit") limit: Int
    ): NetResponse<Page<BorrowDetailItem>>

    @GET("/res/loan/position/order/interest")
    suspend fun fetchInterestDetails(
        @Query("order_id") orderId: String,
        @Query("page") page: Int,
        @Query("limit") limit: Int
    ): NetResponse<Page<InterestDetailItem>>

    @GET("/res/loan/position/order/repayment")
    suspend fun fetchRepaymentDetails(
        @Query("order_id") orderId: String,
        @Query("page") page: Int,
        @Query("limit") limit: Int
    ): NetResponse<Page<RepaymentDetailItem>>

    /**
     * The position summary, order list and pledged assets are read without parameters or paging.
     */
    @GET("/res/loan/position")
    suspend fun fetchPosition(): NetResponse<LoanPositionBean>

    @GET("/res/loan/position/order")
    suspend fun fetchOrders(): NetResponse<List<LoanPositionOrderBean>>

    @GET("/res/loan/position/pledge")
    suspend fun fetchPledgeAssets(): NetResponse<List<LoanPositionPledgeBean>>

    /**
     * Prices arrive as a string-to-string map and are not parsed into numbers here.
     */
    @GET("/res/loan/price")
    suspend fun fetchPrice(): NetResponse<Map<String, String>>

    /**
     * The account and coin parameters here are non-null, so they always appear in the query.
     */
    @GET("/res/loan/balance/pledge_coin_balance")
    suspend fun fetchPledgeCoinBalances(
        @Query("account") account: String
    ): NetResponse<List<PledgeBalanceBean>>

    @GET("/res/loan/balance/borrow_coin_balance")
    suspend fun fetchBorrowCoinBalances(
        @Query("coin") coin: String
    ): NetResponse<List<LoanBalanceBean>>

    /**
     * The borrow, transfer and repayment limit lookups each take one coin and differ only in path
     * and result type.
     */
    @GET("/res/loan/position/borrow_limit")
    suspend fun fetchBorrowLimit(
        @Query("coin") coin: String
    ): NetResponse<BorrowLimitBean>

    @GET("/res/loan/position/transfer_limit")
    suspend fun fetchTransferLimit(
        @Query("coin") coin: String
    ): NetResponse<TransferLimitBean>

    @GET("/res/loan/position/repayment_limit")
    suspend fun fetchRepaymentLimit(
        @Query("coin") coin: String
    ): NetResponse<RepaymentLimitBean>

    /**
     * The body is serialized by the Retrofit converter, and the reply payload is left as a raw
     * JsonElement.
     */
    @POST("/res/loan/position/borrow")
    suspend fun borrow(
        @Body body: LoanPositionBorrowBody
    ): NetResponse<JsonElement>

    /**
     * This is the only write call that decodes a typed result, CoinRepaymentBean.
     */
    @POST("/res/loan/position/repayment")
    suspend fun repayWithBorrowCoin(
        @Body body: CoinRepaymentBody
    ): NetResponse<CoinRepaymentBean>

    @POST("/res/loan/position/coin_repayment")
    suspend fun repayWithPledgeCoin(
        @Body body: PledgeCoinRepaymentBody
    ): NetResponse<JsonElement>

    @POST("/res/loan/balance/transfer")
    suspend fun transfer(
        @Body body: LoanBalanceTransferBody
    ): NetResponse<JsonElement>

    /**
     * Uses PUT on the same path that fetchPosition reads with GET, sending a LoanPositionBody.
     */
    @PUT("/res/loan/position")
    suspend fun updatePosition(
        @Body body: LoanPositionBody
    ): NetResponse<JsonElement>
}
