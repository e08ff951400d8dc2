/*
 * Suspending wrapper with no parameters that returns the IPoolApi.fetchDeleteAccountInfo response
 * as a DeleteAccountInfo ApiResponse.
 */
package com.dallavan.pool.repository

import com.dallavan.pool.api.IPoolApi
import com.dallavan.pool.base.network.ApiResponse
import com.dallavan.pool.base.network.NetRequestManager
import com.dallavan.pool.model.account.DeleteAccountInfo

suspend fun fetchDeleteAccountInfo(): ApiResponse<DeleteAccountInfo> =
    NetRequestManager.getService(IPoolApi::class.java).fetchDeleteAccountInfo()
