/*
 * Sends an UpdateEmailBody to SettingApi's updateEmail on the IO dispatcher and returns the
 * untyped ApiResponse.
 */
package com.dallavan.pool.repository

import com.dallavan.pool.api.SettingApi
import com.dallavan.pool.base.network.ApiResponse
import com.dallavan.pool.base.network.NetRequestManager
import com.dallavan.pool.model.email.UpdateEmailBody
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The caller suspends until the request finishes, and cancelling the coroutine cancels the wait.
 */
suspend fun SettingRepository.updateEmail(updateEmailBody: UpdateEmailBody): ApiResponse<*> = withContext(Dispatchers.IO) {
    NetRequestManager.getService(SettingApi::class.java).updateEmail(updateEmailBody)
}
