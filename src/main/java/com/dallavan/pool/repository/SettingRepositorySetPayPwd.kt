/*
 * Submits an UpdatePwdBody to SettingApi's setPayPwd on the IO dispatcher and returns the untyped
 * ApiResponse.
 */
package com.dallavan.pool.repository

import com.dallavan.pool.api.SettingApi
import com.dallavan.pool.base.network.ApiResponse
import com.dallavan.pool.base.network.NetRequestManager
import com.dallavan.pool.model.pwd.UpdatePwdBody
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The body is forwarded as the caller built it.
 */
suspend fun SettingRepository.setPayPwd(updatePwdBody: UpdatePwdBody): ApiResponse<*> = withContext(Dispatchers.IO) {
    NetRequestManager.getService(SettingApi::class.java).setPayPwd(updatePwdBody)
}
