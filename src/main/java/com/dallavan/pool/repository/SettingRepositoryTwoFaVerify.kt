/*
 * Sends a TwoFAVerifyBody to SettingApi on the IO dispatcher and hands back an ApiResponse
 * carrying TokenData.
 */
package com.dallavan.pool.repository

import com.dallavan.pool.api.SettingApi
import com.dallavan.pool.base.network.ApiResponse
import com.dallavan.pool.base.network.NetRequestManager
import com.dallavan.pool.model.TokenData
import com.dallavan.pool.model.account.TwoFAVerifyBody
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Unlike the ApiResponse<*> calls, this yields a typed TokenData payload.
 */
suspend fun SettingRepository.twoFaVerify(twoFAVerifyBody: TwoFAVerifyBody): ApiResponse<TokenData> = withContext(Dispatchers.IO) {
    NetRequestManager.getService(SettingApi::class.java).twoFaVerify(twoFAVerifyBody)
}
