/*
 * Singleton repository that runs both DepositApi calls through apiCall, returning the address bean
 * directly or reducing the address check to a plain Boolean. Both are suspend functions, so they
 * must be called from a coroutine.
 */
package com.dallavan.pool.modules.wallet.deposit

import com.dallavan.pool.core.network.apiCall
import com.dallavan.pool.modules.wallet.deposit.model.DepositAddressBean

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class DepositRepository @Inject constructor(private val api: DepositApi) {
    suspend fun getDepositAddress(coin: String): DepositAddressBean {
        return apiCall { api.getDepositAddress(coin) }
    }

    suspend fun isDepositAddressExists(coin: String): Boolean {
        val result = apiCall { api.checkDepositAddress(coin) }
        return result.exists
    }
}
