package com.dallavan.pool.repository

import com.dallavan.pool.api.SettingApi
import com.dallavan.pool.base.network.ApiResponse
import com.dallavan.pool.base.network.NetRequestManager

/**
 * The payload is not read, so callers look only at the response status.
 */
suspend fun deleteExternalObsFavourites(id: String): ApiResponse<Any> {
    val api = NetRequestManager.getService(SettingApi::class.java)
    return api.deleteExternalObsFavourites(id)
}
