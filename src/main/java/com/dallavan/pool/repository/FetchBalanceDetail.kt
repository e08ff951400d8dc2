/*
 * Suspending wrapper that passes the nullable coin straight to IPoolApi.fetchBalanceDetail and
 * returns the BalanceDetailBean response unchanged.
 */
package com.dallavan.pool.repository

import com.dallavan.pool.api.IPoolApi
import com.dallavan.pool.base.network.ApiResponse
import com.dallavan.pool.base.network.NetRequestManager
import com.dallavan.pool.model.wallet.BalanceDetailBean

suspend fun fetchBalanceDetail(coin: String?): ApiResponse<BalanceDetailBean> =
    NetRequestManager.getService(IPoolApi::class.java).fetchBalanceDetail(coin)
