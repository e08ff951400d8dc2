/*
 * Sends a Verify4UpdatePwdBody to SettingApi.updatePayPwdVerify via NetRequestManager and returns
 * the response typed with TokenData.
 */
package com.dallavan.pool.repository

import com.dallavan.pool.api.SettingApi
import com.dallavan.pool.base.network.ApiResponse
import com.dallavan.pool.base.network.NetRequestManager
import com.dallavan.pool.model.TokenData
import com.dallavan.pool.model.pwd.Verify4UpdatePwdBody

/**
 * Unlike the other setting calls in this document, this one returns ApiResponse<TokenData> rather
 * than a star-projected response.
 */
suspend fun updatePayPwdVerify(body: Verify4UpdatePwdBody): ApiResponse<TokenData> {
    val service = NetRequestManager.getService(SettingApi::class.java)
    return service.updatePayPwdVerify(body)
}
