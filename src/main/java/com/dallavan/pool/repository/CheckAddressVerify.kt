/*
 * Calls checkAddressVerify on the IPoolApi service from NetRequestManager and passes its response
 * straight back.
 */
package com.dallavan.pool.repository

import com.dallavan.pool.api.IPoolApi
import com.dallavan.pool.base.network.ApiResponse
import com.dallavan.pool.base.network.NetRequestManager

/**
 * Because of the star projection, callers can read the wrapper but cannot rely on any payload
 * type.
 */
internal suspend fun checkAddressVerify() : ApiResponse<*>{
    val api = NetRequestManager.getService(IPoolApi::class.java)
    return api.checkAddressVerify()
}
