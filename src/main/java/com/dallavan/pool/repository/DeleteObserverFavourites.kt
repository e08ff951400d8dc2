package com.dallavan.pool.repository

import com.dallavan.pool.api.SettingApi
import com.dallavan.pool.base.network.ApiResponse
import com.dallavan.pool.base.network.NetRequestManager

/**
 * No data is read back; success is judged from the response status.
 */
suspend fun deleteObserverFavourites(id: String): ApiResponse<Any> {
    val api = NetRequestManager.getService(SettingApi::class.java)
    return api.deleteObserverFavourites(id)
}
