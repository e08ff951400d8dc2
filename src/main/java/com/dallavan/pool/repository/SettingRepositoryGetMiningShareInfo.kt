/*
 * Requests mining share entries for a coin from SettingApi on the IO dispatcher, returning its
 * ApiResponse.
 */
package com.dallavan.pool.repository

import com.dallavan.pool.api.SettingApi
import com.dallavan.pool.base.network.ApiResponse
import com.dallavan.pool.base.network.NetRequestManager
import com.dallavan.pool.model.bean.MiningShareBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * coin goes to the service as given, and no validation or caching happens here.
 */
suspend fun SettingRepository.getMiningShareInfo(coin: String): ApiResponse<List<MiningShareBean>> = withContext(Dispatchers.IO) {
    NetRequestManager.getService(SettingApi::class.java).getMiningShareInfo(coin)
}
