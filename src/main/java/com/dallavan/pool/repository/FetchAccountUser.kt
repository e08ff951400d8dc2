/*
 * Loads a paged list of ChangeUserBean entries from IPoolApi.fetchAccountUser, passing the visible
 * and hashInfo flags and the paging values as given.
 */
package com.dallavan.pool.repository

import com.dallavan.pool.api.IPoolApi
import com.dallavan.pool.base.network.ApiResponse
import com.dallavan.pool.base.network.NetRequestManager
import com.dallavan.pool.model.PageData
import com.dallavan.pool.model.bean.ChangeUserBean

internal suspend fun fetchAccountUser(
        visible: Boolean,
        hashInfo: Boolean,
        page: Int,
        limit: Int
): ApiResponse<PageData<ChangeUserBean>> {
    val api = NetRequestManager.getService(IPoolApi::class.java)
    // The third argument is always null here, so callers of this wrapper cannot supply it.
    return api.fetchAccountUser(visible, hashInfo, null, page, limit)
}
