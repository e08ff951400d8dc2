/*
 * Passes a GetPhoneCaptchaBody to SettingApi.updatePhone2GetCaptcha and returns its result; it can
 * only be called from a coroutine.
 */
package com.dallavan.pool.repository

import com.dallavan.pool.api.SettingApi
import com.dallavan.pool.base.network.NetRequestManager
import com.dallavan.pool.model.phone.GetPhoneCaptchaBody

suspend fun updatePhone2GetCaptcha(body: GetPhoneCaptchaBody) = NetRequestManager.getService(SettingApi::class.java).updatePhone2GetCaptcha(body)
