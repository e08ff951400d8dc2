/*
 * Retrieves the AddressInfo list from IPoolApi.fetchAddressList and returns the ApiResponse
 * unchanged.
 */
package com.dallavan.pool.repository

import com.dallavan.pool.api.IPoolApi
import com.dallavan.pool.base.network.ApiResponse
import com.dallavan.pool.base.network.NetRequestManager
import com.dallavan.pool.model.withdraw.AddressInfo

/**
 * The function takes no filter or paging arguments, so the whole list comes back in one response.
 */
internal suspend fun fetchAddressList() : ApiResponse<List<AddressInfo>> {
    val api = NetRequestManager.getService(IPoolApi::class.java)
    return api.fetchAddressList()
}
