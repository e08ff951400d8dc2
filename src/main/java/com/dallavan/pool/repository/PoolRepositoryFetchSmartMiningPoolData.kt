/*
 * Fetches the smart-mining home data for one coin and area by getting an IPoolApi from
 * NetRequestManager and returning the service's response unchanged.
 */
package com.dallavan.pool.repository

import com.dallavan.pool.api.IPoolApi
import com.dallavan.pool.base.network.ApiResponse
import com.dallavan.pool.base.network.NetRequestManager
import com.dallavan.pool.model.bean.UserPoolHomeBean

suspend fun fetchSmartMiningPoolData(
    coin: String,
    area: String
): ApiResponse<UserPoolHomeBean> {
    with(NetRequestManager) {
        val service: IPoolApi = getService(IPoolApi::class.java)
        return service.fetchSmartMiningPoolData(coin, area)
    }
}
