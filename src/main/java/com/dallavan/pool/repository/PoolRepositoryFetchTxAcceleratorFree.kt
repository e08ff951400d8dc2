/*
 * Requests the tx-accelerator free data, which takes no arguments.
 */
package com.dallavan.pool.repository

import com.dallavan.pool.api.IPoolApi
import com.dallavan.pool.base.network.ApiResponse
import com.dallavan.pool.base.network.NetRequestManager
import com.dallavan.pool.model.accelerate.TxAccelerateFreeBean

suspend fun fetchTxAcceleratorFree(): ApiResponse<TxAccelerateFreeBean> {
    // Since with is inline, the return inside it exits fetchTxAcceleratorFree itself.
    with(NetRequestManager) {
        val service: IPoolApi = getService(IPoolApi::class.java)
        return service.fetchTxAcceleratorFree()
    }
}
