/*
 * Forwards a ProfitTypeReq to SettingApi.updateProfitType through NetRequestManager; the inferred
 * return type tracks that method.
 */
package com.dallavan.pool.repository

import com.dallavan.pool.api.SettingApi
import com.dallavan.pool.base.network.NetRequestManager
import com.dallavan.pool.model.accountmanage.ProfitTypeReq

suspend fun updateProfitType(req: ProfitTypeReq) = NetRequestManager.getService(SettingApi::class.java).updateProfitType(req)
