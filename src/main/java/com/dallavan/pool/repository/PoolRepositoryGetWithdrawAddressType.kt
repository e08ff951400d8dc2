/*
 * Looks up the withdraw address type for a given coin by handing the coin string to the pool API
 * service.
 */
package com.dallavan.pool.repository

import com.dallavan.pool.api.IPoolApi
import com.dallavan.pool.base.network.ApiResponse
import com.dallavan.pool.base.network.NetRequestManager
import com.dallavan.pool.model.withdraw.WithdrawAddressType

suspend fun PoolRepository.getWithdrawAddressType(
    coin: String
): ApiResponse<WithdrawAddressType> {
    return NetRequestManager.getService(IPoolApi::class.java).getWithdrawAddressType(coin)
}
