/*
 * Retrofit endpoints for a coin's deposit address, each a suspending GET that sends the coin as
 * the coin query parameter.
 */
package com.dallavan.pool.modules.wallet.deposit

import com.dallavan.pool.core.network.NetResponse
import com.dallavan.pool.modules.wallet.deposit.model.DepositAddressBean
import com.dallavan.pool.modules.wallet.deposit.model.DepositAddressExists

import retrofit2.http.GET
import retrofit2.http.Query

interface DepositApi {
    @GET("/res/wallet/deposit/address")
    suspend fun getDepositAddress(
        @Query("coin") coin: String
    ): NetResponse<DepositAddressBean>

    /**
     * Separate check endpoint whose response is reduced to its exists flag by DepositRepository.
     */
    @GET("/res/wallet/deposit/address-check")
    suspend fun checkDepositAddress(
        @Query("coin") coin: String
    ): NetResponse<DepositAddressExists>
}
