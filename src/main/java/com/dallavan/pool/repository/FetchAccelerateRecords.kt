/*
 * Requests one page of accelerate records from IPoolApi, forwarding page and limit untouched and
 * returning an AccelerateRecordBean response.
 */
package com.dallavan.pool.repository

import com.dallavan.pool.api.IPoolApi
import com.dallavan.pool.base.network.ApiResponse
import com.dallavan.pool.base.network.NetRequestManager
import com.dallavan.pool.model.accelerate.AccelerateRecordBean

/**
 * Nothing checks the range here, so zero or negative page and limit values go straight to the
 * service.
 */
internal suspend fun fetchAccelerateRecords(page: Int, limit: Int)
        : ApiResponse<AccelerateRecordBean> {
    val api = NetRequestManager.getService(IPoolApi::class.java)
    return api.fetchAccelerateRecords(page, limit)
}
