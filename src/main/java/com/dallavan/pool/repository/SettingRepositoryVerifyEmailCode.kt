/*
 * Passes a VerifyEmailCodeBody to SettingApi.verifyEmailCode and returns its result; as a suspend
 * function it needs a coroutine.
 */
package com.dallavan.pool.repository

import com.dallavan.pool.api.SettingApi
import com.dallavan.pool.base.network.NetRequestManager
import com.dallavan.pool.model.email.VerifyEmailCodeBody

suspend fun verifyEmailCode(body: VerifyEmailCodeBody) = NetRequestManager.getService(SettingApi::class.java).verifyEmailCode(body)
