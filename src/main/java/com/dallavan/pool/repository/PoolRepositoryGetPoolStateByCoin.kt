/*
 * Asks the pool API for the pool state of one coin and returns the wrapped response exactly as the
 * call produces it.
 */
package com.dallavan.pool.repository

import com.dallavan.pool.api.IPoolApi
import com.dallavan.pool.base.network.ApiResponse
import com.dallavan.pool.base.network.NetRequestManager
import com.dallavan.pool.model.bean.PoolStateCoinBean

suspend fun PoolRepository.getPoolStateByCoin(coin: String): ApiResponse<PoolStateCoinBean> {
    return NetRequestManager.getService(IPoolApi::class.java).getPoolStateByCoin(coin)
}
