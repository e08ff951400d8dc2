/*
 * Fetches UserPoolHomeBean data from a url the caller supplies, through the pool API, and returns
 * the response directly; the caller must build the url.
 */
package com.dallavan.pool.repository

import com.dallavan.pool.api.IPoolApi
import com.dallavan.pool.base.network.ApiResponse
import com.dallavan.pool.base.network.NetRequestManager
import com.dallavan.pool.model.bean.UserPoolHomeBean

suspend fun getMinerConfigData(url: String): ApiResponse<UserPoolHomeBean> {
    with(NetRequestManager) {
        val service: IPoolApi = getService(IPoolApi::class.java)
        return service.getMinerConfigData(url)
    }
}
