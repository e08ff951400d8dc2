/*
 * Hands a MiningShareReqBody to SettingApi.updateMiningShareInfo through NetRequestManager and
 * returns the untyped ApiResponse that the call produces.
 */
package com.dallavan.pool.repository

import com.dallavan.pool.api.SettingApi
import com.dallavan.pool.base.network.ApiResponse
import com.dallavan.pool.base.network.NetRequestManager
import com.dallavan.pool.model.bean.MiningShareReqBody

suspend fun updateMiningShareInfo(body: MiningShareReqBody): ApiResponse<*> {
    val service = NetRequestManager.getService(SettingApi::class.java)
    // Nothing is validated here; callers must check the response themselves.
    return service.updateMiningShareInfo(body)
}
