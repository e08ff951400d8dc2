/*
 * Suspending wrapper with no parameters that returns IPoolApi's list of ExchangeMarketBean entries
 * without filtering or transforming them.
 */
package com.dallavan.pool.repository

import com.dallavan.pool.api.IPoolApi
import com.dallavan.pool.base.network.ApiResponse
import com.dallavan.pool.base.network.NetRequestManager
import com.dallavan.pool.model.wallet.ExchangeMarketBean

suspend fun fetchExchangeMarket(): ApiResponse<List<ExchangeMarketBean>> =
    NetRequestManager.getService(IPoolApi::class.java).fetchExchangeMarket()
