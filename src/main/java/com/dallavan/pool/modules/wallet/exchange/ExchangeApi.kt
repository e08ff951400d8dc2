/*
 * Declares the Retrofit endpoints for the wallet exchange feature: the market and setting lists, a
 * check for an existing manual order for a coin, paged history, submitting a manual exchange and
 * switching auto exchange. Each is a suspend function, so callers must run it from a coroutine.
 * Every reply comes wrapped in NetResponse.
 */
package com.dallavan.pool.modules.wallet.exchange

import com.dallavan.pool.core.network.NetResponse
import com.dallavan.pool.model.PageData
import com.dallavan.pool.modules.wallet.exchange.model.ExchangeExistBean
import com.dallavan.pool.modules.wallet.exchange.model.ExchangeHistoryItem
import com.dallavan.pool.modules.wallet.exchange.model.ManualExchangeBody
import com.dallavan.pool.modules.wallet.model.ExchangeMarketBean
import com.dallavan.pool.modules.wallet.model.ExchangeSettingBean
import com.dallavan.pool.modules.wallet.model.SwitchAutoExchangeBody
import kotlinx.serialization.json.JsonElement
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

interface ExchangeApi {

    @GET("/res/wallet/exchange/market")
    suspend fun fetchExchangeMarket(): NetResponse<List<ExchangeMarketBean>>

    @GET("/res/wallet/exchange/setting")
    suspend fun fetchExchangeSetting(): NetResponse<List<ExchangeSettingBean>>

    /**
     * Shares its path with submitExchange: the GET asks whether an order exists, and the POST
     * creates one. Retrofit leaves a null coin out of the query.
     */
    @GET("/res/wallet/exchange/manual")
    suspend fun checkExistOrder(@Query("coin") coin: String?): NetResponse<ExchangeExistBean>

    /**
     * 查询交易记录
     */
    @GET("/res/wallet/exchange/history")
    suspend fun fetchHistory(
        @Query("coin") coin: String?,
        @Query("money") money: String?,
        @Query("page") page: Int,
        @Query("limit") limit: Int
    ): NetResponse<PageData<ExchangeHistoryItem>>

    /**
     * 提交交易所兑换信息
     */
    @POST("/res/wallet/exchange/manual")
    suspend fun submitExchange(@Body body: ManualExchangeBody): NetResponse<JsonElement>

    /**
     * Sends the body as the PUT payload and keeps the reply as untyped JSON.
     */
    @PUT("/res/wallet/exchange/auto/switch")
    suspend fun switchAutoExchange(@Body body: SwitchAutoExchangeBody): NetResponse<JsonElement>
}
