/*
 * Forwards a coin string to IPoolApi.checkExistExchangeOrder and returns the ApiResponse with an
 * ExchangeExistBean payload, adding no checks of its own.
 */
package com.dallavan.pool.repository

import com.dallavan.pool.api.IPoolApi
import com.dallavan.pool.base.network.ApiResponse
import com.dallavan.pool.base.network.NetRequestManager
import com.dallavan.pool.model.exchange.ExchangeExistBean

/**
 * Empty or unexpected coin values reach the service unchanged.
 */
internal suspend fun checkExistExchangeOrder(coin: String) : ApiResponse<ExchangeExistBean>{
    val api = NetRequestManager.getService(IPoolApi::class.java)
    return api.checkExistExchangeOrder(coin)
}
