package com.dallavan.pool.repository

import com.dallavan.pool.api.SettingApi
import com.dallavan.pool.base.network.ApiResponse
import com.dallavan.pool.base.network.NetRequestManager

/**
 * The payload type allows only null; success is judged from the response status.
 */
suspend fun deleteObserver(observerId: String): ApiResponse<Nothing?> {
    val api = NetRequestManager.getService(SettingApi::class.java)
    return api.deleteObserver(observerId)
}
