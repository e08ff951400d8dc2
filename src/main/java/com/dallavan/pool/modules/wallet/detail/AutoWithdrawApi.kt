/*
 * Retrofit service for withdrawal addresses and automatic withdrawal settings. Every call is a
 * suspend function returning NetResponse, with JsonElement where the reply body is not mapped to a
 * model.
 */
package com.dallavan.pool.modules.wallet.detail

import com.dallavan.pool.core.network.NetResponse
import com.dallavan.pool.modules.wallet.detail.model.AddressInfo
import com.dallavan.pool.modules.wallet.detail.model.AutoWithdrawBody
import com.dallavan.pool.modules.wallet.model.MinimalPaymentBody
import com.dallavan.pool.modules.wallet.model.WithdrawAddressReqBody
import kotlinx.serialization.json.JsonElement
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

interface AutoWithdrawApi {
    /**
     * @param [coin] 币种
     */
    @DELETE("/res/wallet/withdraw/address")
    suspend fun deleteAddress(@Query("coin") coin: String): NetResponse<JsonElement>

    /**
     * The list, delete and auto-withdraw switch share one unversioned path and differ only by HTTP
     * method.
     */
    @GET("/res/wallet/withdraw/address")
    suspend fun fetchAddressList(): NetResponse<List<AddressInfo>>

    /**
     * A GET on the v1 verify path with no parameters; its reply is left as raw JSON.
     */
    @GET("/res/wallet/v1/withdraw/address/verify")
    suspend fun checkModifyAddress(): NetResponse<JsonElement>

    /**
     * Saving an address uses the v1 path, unlike the other address calls.
     */
    @POST("/res/wallet/v1/withdraw/address")
    suspend fun setAddress(@Body body: WithdrawAddressReqBody): NetResponse<JsonElement>


    /**
     * A PUT on the same path as the list and delete calls; the AutoWithdrawBody carries the switch
     * state.
     */
    @PUT("/res/wallet/withdraw/address")
    suspend fun switchAutoWithdraw(@Body body: AutoWithdrawBody): NetResponse<JsonElement>


    /**
     * 单笔最小支付金额
     */
    @PUT("/res/wallet/withdraw/minimal/payment")
    suspend fun updateMinimalPayment(@Body body: MinimalPaymentBody): NetResponse<JsonElement>
}
