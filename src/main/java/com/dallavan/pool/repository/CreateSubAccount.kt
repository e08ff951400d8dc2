/*
 * Sends a SetAccountBody to the IPoolApi createSubAccount call and returns the resulting
 * ApiResponse, which carries a CreateAccountBean.
 */
package com.dallavan.pool.repository

import com.dallavan.pool.api.IPoolApi
import com.dallavan.pool.base.network.ApiResponse
import com.dallavan.pool.base.network.NetRequestManager
import com.dallavan.pool.model.accountmanage.CreateAccountBean
import com.dallavan.pool.model.register.SetAccountBody

/**
 * The function suspends until the service call completes, so it must be called from a coroutine.
 */
internal suspend fun createSubAccount(body: SetAccountBody): ApiResponse<CreateAccountBean> {
    val api = NetRequestManager.getService(IPoolApi::class.java)
    return api.createSubAccount(body)
}
