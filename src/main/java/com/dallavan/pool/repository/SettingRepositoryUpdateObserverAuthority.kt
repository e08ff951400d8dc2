/*
 * Hands an ObserverAuthorityBody to SettingApi.updateObserverAuthority via a NetRequestManager
 * service and returns that call's response unchanged.
 */
package com.dallavan.pool.repository

import com.dallavan.pool.api.SettingApi
import com.dallavan.pool.base.network.ApiResponse
import com.dallavan.pool.base.network.NetRequestManager
import com.dallavan.pool.model.observer.ObserverAuthorityBody

/**
 * Must be invoked from a coroutine; failures from the call propagate to the caller.
 */
suspend fun updateObserverAuthority(body: ObserverAuthorityBody): ApiResponse<*> {
    val service = NetRequestManager.getService(SettingApi::class.java)
    return service.updateObserverAuthority(body)
}
