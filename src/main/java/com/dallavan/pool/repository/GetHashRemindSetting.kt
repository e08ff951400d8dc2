/*
 * Suspending wrapper that fetches the HashRemindSettingBean list for one coin through SettingApi
 * and returns the response unchanged.
 */
package com.dallavan.pool.repository

import com.dallavan.pool.api.SettingApi
import com.dallavan.pool.base.network.ApiResponse
import com.dallavan.pool.base.network.NetRequestManager
import com.dallavan.pool.model.accountmanage.notice.HashRemindSettingBean

suspend fun getHashRemindSetting(coin: String): ApiResponse<List<HashRemindSettingBean>?> {
    val api = NetRequestManager.getService(SettingApi::class.java)
    // The list may be null, so callers must check it before use.
    return api.getHashRemindSetting(coin)
}
