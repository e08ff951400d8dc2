/*
 * Suspending wrapper that forwards page and limit to IPoolApi.fetchFreeAccelerateRecords and
 * returns one AccelerateRecordBean response.
 */
package com.dallavan.pool.repository

import com.dallavan.pool.api.IPoolApi
import com.dallavan.pool.base.network.ApiResponse
import com.dallavan.pool.base.network.NetRequestManager
import com.dallavan.pool.model.accelerate.AccelerateRecordBean

/**
 * Page and limit are not range-checked here before they reach the service.
 */
suspend fun fetchFreeAccelerateRecords(
    page: Int,
    limit: Int
): ApiResponse<AccelerateRecordBean> =
    NetRequestManager.getService(IPoolApi::class.java)
        .fetchFreeAccelerateRecords(page, limit)
