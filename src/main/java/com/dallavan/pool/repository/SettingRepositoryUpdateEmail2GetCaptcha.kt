/*
 * Forwards the given body to SettingApi.updateEmail2GetCaptcha via a NetRequestManager service and
 * returns that response as is.
 */
package com.dallavan.pool.repository

import com.dallavan.pool.api.SettingApi
import com.dallavan.pool.base.network.ApiResponse
import com.dallavan.pool.base.network.NetRequestManager
import com.dallavan.pool.model.email.GetEmailCodeBody

/**
 * Suspends, so call it from a coroutine.
 */
suspend fun updateEmail2GetCaptcha(body: GetEmailCodeBody): ApiResponse<*> {
    val service = NetRequestManager.getService(SettingApi::class.java)
    return service.updateEmail2GetCaptcha(body)
}
