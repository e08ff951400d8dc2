package com.dallavan.pool.repository

import com.dallavan.pool.api.SettingApi
import com.dallavan.pool.base.network.ApiResponse
import com.dallavan.pool.base.network.NetRequestManager

/**
 * Nothing? admits only null, so callers can read only the response status.
 */
suspend fun deleteExternalObsFavourites(id: String): ApiResponse<Nothing?> {
    val api = NetRequestManager.getService(SettingApi::class.java)
    return api.deleteExternalObsFavourites(id)
}
