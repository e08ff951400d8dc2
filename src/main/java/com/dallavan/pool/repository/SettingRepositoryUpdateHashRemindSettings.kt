/*
 * Delegates a HashRemindSettingBody to SettingApi.updateHashRemindSettings on a NetRequestManager
 * service and returns its response.
 */
package com.dallavan.pool.repository

import com.dallavan.pool.api.SettingApi
import com.dallavan.pool.base.network.ApiResponse
import com.dallavan.pool.base.network.NetRequestManager
import com.dallavan.pool.model.arithnotice.HashRemindSettingBody

/**
 * Suspending, so it runs only inside a coroutine or another suspend function.
 */
suspend fun updateHashRemindSettings(body: HashRemindSettingBody): ApiResponse<*> {
   val service = NetRequestManager.getService(SettingApi::class.java)
    return service.updateHashRemindSettings(body)
}
