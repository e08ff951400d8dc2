/*
 * Suspending wrapper that sends an AddObserverBody through SettingApi and returns the response
 * unchanged.
 */
package com.dallavan.pool.repository

import com.dallavan.pool.api.SettingApi
import com.dallavan.pool.base.network.ApiResponse
import com.dallavan.pool.base.network.NetRequestManager
import com.dallavan.pool.model.observer.AddObserverBody
import com.dallavan.pool.model.observer.ObserverBean

suspend fun createObserver(body: AddObserverBody): ApiResponse<ObserverBean?> {
    val api = NetRequestManager.getService(SettingApi::class.java)
    // The payload type is nullable, so callers must handle a response with no ObserverBean.
    return api.createObserver(body)
}
