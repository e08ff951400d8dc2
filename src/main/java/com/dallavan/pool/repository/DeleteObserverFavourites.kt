package com.dallavan.pool.repository

import com.dallavan.pool.api.SettingApi
import com.dallavan.pool.base.network.ApiResponse
import com.dallavan.pool.base.network.NetRequestManager

/**
 * No data comes back: Nothing? leaves the payload always null.
 */
suspend fun deleteObserverFavourites(id: String): ApiResponse<Nothing?> {
    val api = NetRequestManager.getService(SettingApi::class.java)
    return api.deleteObserverFavourites(id)
}
