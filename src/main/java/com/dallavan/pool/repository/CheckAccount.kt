/*
 * Asks NetRequestManager for an IPoolApi service and returns its checkAccount response unchanged,
 * with a DeleteAccountBean payload.
 */
package com.dallavan.pool.repository

import com.dallavan.pool.api.IPoolApi
import com.dallavan.pool.base.network.ApiResponse
import com.dallavan.pool.base.network.NetRequestManager
import com.dallavan.pool.model.account.DeleteAccountBean

internal suspend fun checkAccount() : ApiResponse<DeleteAccountBean>{
    val api = NetRequestManager.getService(IPoolApi::class.java)
    return api.checkAccount()
}
