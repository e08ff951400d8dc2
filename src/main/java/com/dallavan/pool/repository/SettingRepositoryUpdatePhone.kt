/*
 * Sends an UpdatePhoneBody to SettingApi.updatePhone through NetRequestManager's service and
 * returns that call's result.
 */
package com.dallavan.pool.repository

import com.dallavan.pool.api.SettingApi
import com.dallavan.pool.base.network.NetRequestManager
import com.dallavan.pool.model.phone.UpdatePhoneBody

suspend fun updatePhone(body: UpdatePhoneBody) = NetRequestManager.getService(SettingApi::class.java).updatePhone(body)
