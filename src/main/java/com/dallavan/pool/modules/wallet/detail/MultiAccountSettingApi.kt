/*
 * Retrofit declarations for the wallet's payment-setting and exchange-setting endpoints; every
 * call suspends and wraps the decoded body in NetResponse. Both setting kinds share one pattern: a
 * GET on a sync path fetches entries for a coin, a paged GET on a compare path returns a Page of
 * comparison rows, and a POST to the same sync path submits changes. Payment-setting history is a
 * separate paged GET with optional filters.
 */
package com.dallavan.pool.modules.wallet.detail

import com.dallavan.pool.core.network.NetResponse
import com.dallavan.pool.core.network.Page
import com.dallavan.pool.modules.wallet.detail.model.ExchangeSettingCompareBean
import com.dallavan.pool.modules.wallet.detail.model.ExchangeSettingSyncBody
import com.dallavan.pool.modules.wallet.detail.model.PaymentSettingCompareBean
import com.dallavan.pool.modules.wallet.detail.model.PaymentSettingSyncBean
import com.dallavan.pool.modules.wallet.detail.model.PaymentSettingSyncBody
import kotlinx.serialization.json.JsonElement
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface MultiAccountSettingApi {
    @GET("/res/wallet/withdraw/payment_setting/sync")
    suspend fun fetchPaymentSettingSync(
        @Query("coin") coin: String
    ): NetResponse<List<PaymentSettingSyncBean>>

    /**
     * page and limit are sent as query parameters; the response is a Page of comparison rows for
     * the coin.
     */
    @GET("/res/wallet/withdraw/payment_setting/compare")
    suspend fun fetchPaymentSettingCompare(
        @Query("coin") coin: String,
        @Query("page") page: Int,
        @Query("limit") limit: Int
    ): NetResponse<Page<PaymentSettingCompareBean>>

    /**
     * Same path as the GET on fetchPaymentSettingSync, told apart only by HTTP method; the reply
     * is kept as raw JsonElement.
     */
    @POST("/res/wallet/withdraw/payment_setting/sync")
    suspend fun syncPaymentSetting(
        @Body body: PaymentSettingSyncBody
    ): NetResponse<JsonElement>

    /**
     * Returns the same PaymentSettingSyncBean list type as the payment fetch; money goes as a
     * string and autoExchange as a boolean query value.
     */
    @GET("/res/wallet/exchange/setting/sync")
    suspend fun fetchExchangeSettingSync(
        @Query("coin") coin: String,
        @Query("money") money: String,
        @Query("auto_exchange") autoExchange: Boolean
    ): NetResponse<List<PaymentSettingSyncBean>>

    @GET("/res/wallet/exchange/setting/compare")
    suspend fun fetchExchangeSettingCompare(
        @Query("coin") coin: String,
        @Query("page") page: Int,
        @Query("limit") limit: Int
    ): NetResponse<Page<ExchangeSettingCompareBean>>

    @POST("/res/wallet/exchange/setting/sync")
    suspend fun syncExchangeSetting(
        @Body body: ExchangeSettingSyncBody
    ): NetResponse<JsonElement>

    @GET("/res/wallet/withdraw/payment_setting/history")
    suspend fun fetchPaymentSettingHistory(
        @Query("coin") coin: String?,
        @Query("page") page: Int,
        @Query("limit") limit: Int,
        @Query("start_time") startTime: Long?,
        @Query("end_time") endTime: Long?
    ): NetResponse<Page<PaymentSettingHistoryDto>>
}
