/*
 * Passes an UpdatePayPwdStatusBody to SettingApi.updatePayPwdVerifyStatus via NetRequestManager;
 * the inferred return type follows that method's signature.
 */
package com.dallavan.pool.repository

import com.dallavan.pool.api.SettingApi
import com.dallavan.pool.base.network.NetRequestManager
import com.dallavan.pool.model.pwd.UpdatePayPwdStatusBody

suspend fun updatePayPwdVerifyStatus(body: UpdatePayPwdStatusBody) = NetRequestManager.getService(SettingApi::class.java).updatePayPwdVerifyStatus(body)
