/*
 * Suspending wrapper that asks IPoolApi for the calculator entries of the given coin and returns
 * the list response as received.
 */
package com.dallavan.pool.repository

import com.dallavan.pool.api.IPoolApi
import com.dallavan.pool.base.network.ApiResponse
import com.dallavan.pool.base.network.NetRequestManager
import com.dallavan.pool.model.profitcalculator.CalculatorInfo

suspend fun fetchCalculatorInfo(coin: String): ApiResponse<List<CalculatorInfo>> =
    NetRequestManager.getService(IPoolApi::class.java).fetchCalculatorInfo(coin)
