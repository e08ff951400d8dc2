/*
 * Sends an ObserverFavouritesBean to SettingApi to modify a favourite's remark on the IO
 * dispatcher.
 */
package com.dallavan.pool.repository

import com.dallavan.pool.api.SettingApi
import com.dallavan.pool.base.network.ApiResponse
import com.dallavan.pool.base.network.NetRequestManager
import com.dallavan.pool.model.observer.ObserverFavouritesBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * ApiResponse<*> gives callers no typed payload, only the wrapper the service returns.
 */
suspend fun SettingRepository.modifyObserverFavouritesRemark(observerFavouritesBean: ObserverFavouritesBean): ApiResponse<*> = withContext(Dispatchers.IO) {
    NetRequestManager.getService(SettingApi::class.java).modifyObserverFavouritesRemark(observerFavouritesBean)
}
