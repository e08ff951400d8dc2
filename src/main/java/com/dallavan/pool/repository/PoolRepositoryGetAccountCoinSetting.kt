/*
 * Gets the list of coin strings set for an account type by passing accountType to the pool API and
 * returning its response.
 */
package com.dallavan.pool.repository

import com.dallavan.pool.api.IPoolApi
import com.dallavan.pool.base.network.ApiResponse
import com.dallavan.pool.base.network.NetRequestManager

suspend fun getAccountCoinSetting(accountType: String): ApiResponse<List<String>> {
    with(NetRequestManager) {
        val service: IPoolApi = getService(IPoolApi::class.java)
        return service.getAccountCoinSetting(accountType)
    }
}
