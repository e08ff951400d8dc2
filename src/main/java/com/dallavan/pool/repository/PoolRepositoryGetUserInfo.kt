/*
 * Requests user info with no arguments and returns the LoginData wrapped in ApiResponse exactly as
 * the API call produces it.
 */
package com.dallavan.pool.repository

import com.dallavan.pool.api.IPoolApi
import com.dallavan.pool.base.network.ApiResponse
import com.dallavan.pool.base.network.NetRequestManager
import com.dallavan.pool.model.account.LoginData

suspend fun PoolRepository.getUserInfo(): ApiResponse<LoginData> {
    return NetRequestManager.getService(IPoolApi::class.java).getUserInfo()
}
