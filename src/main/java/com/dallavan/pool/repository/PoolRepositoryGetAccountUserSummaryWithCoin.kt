/*
 * Gets the account summary for a given coin from the pool API; the coin string is passed unchecked
 * and the ApiResponse comes back unchanged.
 */
package com.dallavan.pool.repository

import com.dallavan.pool.api.IPoolApi
import com.dallavan.pool.base.network.ApiResponse
import com.dallavan.pool.base.network.NetRequestManager
import com.dallavan.pool.model.bean.UserSummaryBean

suspend fun getAccountUserSummaryWithCoin(coin: String): ApiResponse<UserSummaryBean> {
    with(NetRequestManager) {
        val service: IPoolApi = getService(IPoolApi::class.java)
        return service.getAccountUserSummaryWithCoin(coin)
    }
}
