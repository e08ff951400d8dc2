/*
 * Fetches hash reminder units from SettingApi and returns its ApiResponse as is.
 */
package com.dallavan.pool.repository

import com.dallavan.pool.api.SettingApi
import com.dallavan.pool.base.network.ApiResponse
import com.dallavan.pool.base.network.NetRequestManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Service lookup and request both run on the IO dispatcher while the caller suspends.
 */
suspend fun SettingRepository.getHashRemindUnit(): ApiResponse<Map<String, List<String>>> = withContext(Dispatchers.IO) {
    NetRequestManager.getService(SettingApi::class.java).getHashRemindUnit()
}
