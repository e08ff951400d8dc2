/*
 * Fetches system configuration data from a service built by getServiceWithGson, and the result is
 * an HttpResult rather than an ApiResponse.
 */
package com.dallavan.pool.repository

import com.dallavan.pool.api.IPoolApi
import com.dallavan.pool.base.network.NetRequestManager
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.model.system.SystemData

suspend fun PoolRepository.getSystemConfigData(): HttpResult<SystemData> {
    return NetRequestManager.getServiceWithGson(IPoolApi::class.java).getSystemConfigData()
}
