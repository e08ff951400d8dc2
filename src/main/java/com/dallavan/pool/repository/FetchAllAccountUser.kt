/*
 * Suspending wrapper that gets the IPoolApi service from NetRequestManager and returns its
 * fetchAllAccountUser response.
 */
package com.dallavan.pool.repository

import com.dallavan.pool.api.IPoolApi
import com.dallavan.pool.base.network.ApiResponse
import com.dallavan.pool.base.network.NetRequestManager
import com.dallavan.pool.model.bean.ChangeUserBean

/**
 * Both nullable flags are passed to the service as given, with no defaults filled in.
 */
suspend fun fetchAllAccountUser(
    visible: Boolean?,
    withHashInfo: Boolean?,
): ApiResponse<List<ChangeUserBean>> =
    NetRequestManager.getService(IPoolApi::class.java).fetchAllAccountUser(visible, withHashInfo)
