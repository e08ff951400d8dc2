/*
 * Sends an AutoWithdrawBody to the openOrCloseAutoWithdraw API call, and the star-projected
 * ApiResponse<*> gives callers no typed payload.
 */
package com.dallavan.pool.repository

import com.dallavan.pool.api.IPoolApi
import com.dallavan.pool.base.network.ApiResponse
import com.dallavan.pool.base.network.NetRequestManager
import com.dallavan.pool.model.wallet.AutoWithdrawBody

suspend fun PoolRepository.openOrCloseAutoWithdraw(
    autoWithdrawBody: AutoWithdrawBody
): ApiResponse<*> {
    return NetRequestManager.getService(IPoolApi::class.java).openOrCloseAutoWithdraw(autoWithdrawBody)
}
