/*
 * Loads user pool home data for a coin and an area, passing both strings straight to the API in
 * that order.
 */
package com.dallavan.pool.repository

import com.dallavan.pool.api.IPoolApi
import com.dallavan.pool.base.network.ApiResponse
import com.dallavan.pool.base.network.NetRequestManager
import com.dallavan.pool.model.bean.UserPoolHomeBean

suspend fun PoolRepository.getUserPoolHomeByCoin(
    coin: String, area: String
): ApiResponse<UserPoolHomeBean> {
    return NetRequestManager.getService(IPoolApi::class.java).getUserPoolHomeByCoin(coin, area)
}
