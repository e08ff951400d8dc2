/*
 * Posts a SettingCoinBody through setCoins and returns the response, whose payload is typed only
 * as ApiResponse<*>.
 */
package com.dallavan.pool.repository

import com.dallavan.pool.api.IPoolApi
import com.dallavan.pool.base.network.ApiResponse
import com.dallavan.pool.base.network.NetRequestManager
import com.dallavan.pool.model.httpbody.SettingCoinBody

suspend fun PoolRepository.setCoins(
    body: SettingCoinBody
): ApiResponse<*> {
    return NetRequestManager.getService(IPoolApi::class.java).setCoins(body)
}
