/*
 * Reads a user's profit settings as a string-to-string map from SettingApi on the IO dispatcher.
 */
package com.dallavan.pool.repository

import com.dallavan.pool.api.SettingApi
import com.dallavan.pool.base.network.ApiResponse
import com.dallavan.pool.base.network.NetRequestManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Returns the service's ApiResponse without unwrapping it.
 */
suspend fun SettingRepository.getProfitSettings(userId: String): ApiResponse<Map<String, String>> = withContext(Dispatchers.IO) {
    NetRequestManager.getService(SettingApi::class.java).getProfitSettings(userId)
}
