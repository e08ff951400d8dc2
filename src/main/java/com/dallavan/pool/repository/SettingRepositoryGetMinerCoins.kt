/*
 * Loads the profit coin data for one user id from SettingApi on the IO dispatcher, passing the
 * ApiResponse straight back.
 */
package com.dallavan.pool.repository

import com.dallavan.pool.api.SettingApi
import com.dallavan.pool.base.network.ApiResponse
import com.dallavan.pool.base.network.NetRequestManager
import com.dallavan.pool.model.accountmanage.ProfitCoinData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * userId is forwarded without any check.
 */
suspend fun SettingRepository.getMinerCoins(userId: String): ApiResponse<ProfitCoinData> = withContext(Dispatchers.IO) {
    NetRequestManager.getService(SettingApi::class.java).getMinerCoins(userId)
}
