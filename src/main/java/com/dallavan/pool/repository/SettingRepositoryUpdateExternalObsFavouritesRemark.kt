/*
 * Sends an ObserverFavouritesBean to SettingApi.updateExternalObsFavouritesRemark through a
 * NetRequestManager service and passes its response straight back.
 */
package com.dallavan.pool.repository

import com.dallavan.pool.api.SettingApi
import com.dallavan.pool.base.network.ApiResponse
import com.dallavan.pool.base.network.NetRequestManager
import com.dallavan.pool.model.observer.ObserverFavouritesBean

/**
 * The result is star-projected, so callers cannot read a typed payload from it.
 */
suspend fun updateExternalObsFavouritesRemark(bean: ObserverFavouritesBean): ApiResponse<*> {
    val service = NetRequestManager.getService(SettingApi::class.java)
    return service.updateExternalObsFavouritesRemark(bean)
}
