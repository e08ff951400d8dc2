/*
 * Declares the wallet withdrawal HTTP endpoints as a Retrofit service. They cover balance lookup,
 * listing, adding and deleting address book entries, share check, address type, verification,
 * submission and cancellation. Retrofit generates the implementation, and every method is a
 * suspend call whose reply is wrapped in NetResponse.
 */
package com.dallavan.pool.modules.wallet.withdraw

import com.dallavan.pool.core.network.NetResponse
import com.dallavan.pool.model.withdraw.AddressBookItem
import com.dallavan.pool.modules.wallet.model.BalanceDetailBean
import com.dallavan.pool.modules.wallet.withdraw.model.AddAddressBookBody
import com.dallavan.pool.modules.wallet.withdraw.model.WithdrawAddressType
import com.dallavan.pool.modules.wallet.withdraw.model.WithdrawBean
import com.dallavan.pool.modules.wallet.withdraw.model.WithdrawBody
import com.dallavan.pool.modules.wallet.withdraw.model.WithdrawShareCheckBean
import com.dallavan.pool.modules.wallet.withdraw.model.WithdrawVerifyBody
import kotlinx.serialization.json.JsonElement
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface WithdrawApi {
    /**
     * These paths begin with a slash, so Retrofit resolves them against the base URL's host and
     * drops any path the base URL carries. Here the coin fills a path segment rather than a query
     * parameter.
     */
    @GET("/res/wallet/balance/{coin}")
    suspend fun fetchBalanceDetail(@Path("coin") coin: String): NetResponse<BalanceDetailBean>

    @GET("/res/wallet/withdraw/address_book")
    suspend fun fetchAddressBook(@Query("coin") coin: String): NetResponse<List<AddressBookItem>>

    /**
     * The entry to remove is identified only by the coin and address sent as query parameters,
     * with no request body.
     */
    @DELETE("/res/wallet/withdraw/address_book")
    suspend fun deleteAddressBook(
        @Query("coin") coin: String,
        @Query("withdraw_address") withdrawAddress: String
    ): NetResponse<JsonElement>

    @POST("/res/wallet/withdraw/address_book")
    suspend fun addAddressBook(@Body body: AddAddressBookBody): NetResponse<JsonElement>

    @GET("/res/wallet/withdraw/share-check")
    suspend fun checkShare(@Query("coin") coin: String): NetResponse<WithdrawShareCheckBean>

    @GET("/res/wallet/withdraw/address/type")
    suspend fun fetchAddressType(@Query("coin") coin: String): NetResponse<WithdrawAddressType>

    /**
     * The reply payload is left as a raw JsonElement rather than parsed into a model type.
     */
    @POST("/res/wallet/withdraw/verify")
    suspend fun verifyWithdraw(@Body body: WithdrawVerifyBody): NetResponse<JsonElement>

    @POST("/res/wallet/withdraw")
    suspend fun withdraw(@Body body: WithdrawBody): NetResponse<WithdrawBean>

    /**
     * The withdrawal id is substituted into the path, so each call cancels exactly one withdrawal
     * record.
     */
    @DELETE("/res/wallet/withdraw/{withdraw_id}")
    suspend fun cancelWithdraw(@Path("withdraw_id") withdrawId: String): NetResponse<JsonElement>
}
