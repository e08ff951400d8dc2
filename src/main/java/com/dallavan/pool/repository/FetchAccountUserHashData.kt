/*
 * Loads paged rows as untyped String-to-Any maps from IPoolApi.fetchAccountUserHashData,
 * forwarding visible, hashInfo, page and limit in that order.
 */
package com.dallavan.pool.repository

import com.dallavan.pool.api.IPoolApi
import com.dallavan.pool.base.network.ApiResponse
import com.dallavan.pool.base.network.NetRequestManager
import com.dallavan.pool.model.PageData

/**
 * No bean shapes the payload, so callers must read and cast the map values themselves.
 */
internal suspend fun fetchAccountUserHashData(
        visible: Boolean,
        hashInfo: Boolean,
        page: Int,
        limit: Int
): ApiResponse<PageData<Map<String,Any>>> {
    val api = NetRequestManager.getService(IPoolApi::class.java)
    return api.fetchAccountUserHashData(visible, hashInfo, page, limit)
}
