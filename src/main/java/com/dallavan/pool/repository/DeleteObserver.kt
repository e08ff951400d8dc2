package com.dallavan.pool.repository

import com.dallavan.pool.api.SettingApi
import com.dallavan.pool.base.network.ApiResponse
import com.dallavan.pool.base.network.NetRequestManager

/**
 * The payload is not read; success is judged from the response status.
 */
suspend fun deleteObserver(observerId: String): ApiResponse<Any> {
    val api = NetRequestManager.getService(SettingApi::class.java)
    return api.deleteObserver(observerId)
}
