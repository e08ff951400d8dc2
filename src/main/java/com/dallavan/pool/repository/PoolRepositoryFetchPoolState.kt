/*
 * Asks the pool API for a list of pool states, passing the sort field and direction straight
 * through; no sorting or filtering happens locally.
 */
package com.dallavan.pool.repository

import com.dallavan.pool.api.IPoolApi
import com.dallavan.pool.base.network.ApiResponse
import com.dallavan.pool.base.network.NetRequestManager
import com.dallavan.pool.model.bean.PoolStateBean

suspend fun fetchPoolState(
    sortBy: String,
    sortOrder: String
): ApiResponse<List<PoolStateBean>> {
    with(NetRequestManager) {
        val service: IPoolApi = getService(IPoolApi::class.java)
        return service.fetchPoolState(sortBy, sortOrder)
    }
}
