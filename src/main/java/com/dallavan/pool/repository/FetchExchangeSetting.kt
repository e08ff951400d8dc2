/*
 * Suspending wrapper with no parameters that returns IPoolApi's list of ExchangeSettingBean
 * entries exactly as the service's ApiResponse delivers them.
 */
package com.dallavan.pool.repository

import com.dallavan.pool.api.IPoolApi
import com.dallavan.pool.base.network.ApiResponse
import com.dallavan.pool.base.network.NetRequestManager
import com.dallavan.pool.model.wallet.ExchangeSettingBean

suspend fun fetchExchangeSetting(): ApiResponse<List<ExchangeSettingBean>> =
    NetRequestManager.getService(IPoolApi::class.java).fetchExchangeSetting()
