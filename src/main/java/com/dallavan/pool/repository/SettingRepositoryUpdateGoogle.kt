/*
 * Passes an UpdateGoogleBody to SettingApi.updateGoogle using a service from NetRequestManager and
 * returns the response without inspecting it.
 */
package com.dallavan.pool.repository

import com.dallavan.pool.api.SettingApi
import com.dallavan.pool.base.network.ApiResponse
import com.dallavan.pool.base.network.NetRequestManager
import com.dallavan.pool.model.google.UpdateGoogleBody

suspend fun updateGoogle(body: UpdateGoogleBody): ApiResponse<*> {
    val service = NetRequestManager.getService(SettingApi::class.java)
    // Nothing here catches errors, so any exception thrown by the call reaches the caller.
    return service.updateGoogle(body)
}
