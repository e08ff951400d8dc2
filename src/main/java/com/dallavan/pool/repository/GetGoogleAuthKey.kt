/*
 * Suspending wrapper that requests a GoogleKeyBean through SettingApi, handing token and business
 * on unchanged and returning the response as is.
 */
package com.dallavan.pool.repository

import com.dallavan.pool.api.SettingApi
import com.dallavan.pool.base.network.ApiResponse
import com.dallavan.pool.base.network.NetRequestManager
import com.dallavan.pool.model.google.GoogleKeyBean

suspend fun getGoogleAuthKey(
    token: String, business: String
): ApiResponse<GoogleKeyBean?> {
    val api = NetRequestManager.getService(SettingApi::class.java)
    return api.getGoogleAuthKey(token, business)
}
