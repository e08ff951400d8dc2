/*
 * Passes six string inputs unchanged to the pool API's miner-info call and returns its ApiResponse
 * as is, getting the service from NetRequestManager on each call.
 */
package com.dallavan.pool.repository

import com.dallavan.pool.api.IPoolApi
import com.dallavan.pool.base.network.ApiResponse
import com.dallavan.pool.base.network.NetRequestManager
import com.dallavan.pool.model.home.PoolMinerInfo

suspend fun fetchPoolMinerInfo(
    coin: String,
    electricityPrice: String,
    coinPrice: String,
    diff: String,
    extraPayout: String,
    half: String,
): ApiResponse<PoolMinerInfo> {
    with(NetRequestManager) {
        val service: IPoolApi = getService(IPoolApi::class.java)
        // Arguments are passed by position, so their order must match the API method's parameter
        // list.
        return service.fetchPoolMinerInfo(coin, electricityPrice, coinPrice, diff, extraPayout, half)
    }
}
