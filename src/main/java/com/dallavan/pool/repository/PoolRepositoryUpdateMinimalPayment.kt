/*
 * Passes a MinimalPaymentBody to updateMinimalPayment, and because the reply is ApiResponse<*>,
 * callers can read any payload only as an unknown type.
 */
package com.dallavan.pool.repository

import com.dallavan.pool.api.IPoolApi
import com.dallavan.pool.base.network.ApiResponse
import com.dallavan.pool.base.network.NetRequestManager
import com.dallavan.pool.model.wallet.MinimalPaymentBody

suspend fun PoolRepository.updateMinimalPayment(
    minimalPaymentBody: MinimalPaymentBody
): ApiResponse<*> {
    return NetRequestManager.getService(IPoolApi::class.java).updateMinimalPayment(minimalPaymentBody)
}
