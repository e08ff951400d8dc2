/*
 * Forwards both arguments to the memoryCoin API call and returns its MemoryCoinBean response.
 */
package com.dallavan.pool.repository

import com.dallavan.pool.api.IPoolApi
import com.dallavan.pool.base.network.ApiResponse
import com.dallavan.pool.base.network.NetRequestManager
import com.dallavan.pool.model.wallet.MemoryCoinBean

/**
 * A null withdrawType is passed on as it is, with no default put in its place.
 */
suspend fun PoolRepository.memoryCoin(
    orderType: String,
    withdrawType: Int?
): ApiResponse<MemoryCoinBean> {
    return NetRequestManager.getService(IPoolApi::class.java).memoryCoin(orderType, withdrawType)
}
