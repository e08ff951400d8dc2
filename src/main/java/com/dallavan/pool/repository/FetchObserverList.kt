/*
 * Suspending wrapper that requests the observer list through SettingApi and returns the response
 * unchanged.
 */
package com.dallavan.pool.repository

import com.dallavan.pool.api.SettingApi
import com.dallavan.pool.base.network.ApiResponse
import com.dallavan.pool.base.network.NetRequestManager
import com.dallavan.pool.model.observer.ObserverBean

suspend fun fetchObserverList(): ApiResponse<List<ObserverBean>?> {
    val api = NetRequestManager.getService(SettingApi::class.java)
    // The list itself may be null, not only empty.
    return api.fetchObserverList()
}
