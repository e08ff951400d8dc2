/*
 * Sends an UpdatePwdBody to SettingApi.updatePayPwd through a NetRequestManager service and
 * returns the response, leaving its handling to the caller.
 */
package com.dallavan.pool.repository

import com.dallavan.pool.api.SettingApi
import com.dallavan.pool.base.network.ApiResponse
import com.dallavan.pool.base.network.NetRequestManager
import com.dallavan.pool.model.pwd.UpdatePwdBody

suspend fun updatePayPwd(body: UpdatePwdBody): ApiResponse<*> {
    val service = NetRequestManager.getService(SettingApi::class.java)
    return service.updatePayPwd(body)
}
