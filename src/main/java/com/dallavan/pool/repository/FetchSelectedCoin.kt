/*
 * Suspending wrapper that reads the selected CoinBean through SettingApi; the payload type is
 * nullable, so callers must check it.
 */
package com.dallavan.pool.repository

import com.dallavan.pool.api.SettingApi
import com.dallavan.pool.base.network.ApiResponse
import com.dallavan.pool.base.network.NetRequestManager
import com.dallavan.pool.model.CoinBean

suspend fun fetchSelectedCoin(): ApiResponse<CoinBean?> {
    val api = NetRequestManager.getService(SettingApi::class.java)
    return api.fetchSelectedCoin()
}
