/*
 * Forwards a ProfitCoinReq to SettingApi.updateProfitCoin through NetRequestManager and returns
 * the API call's result unchanged.
 */
package com.dallavan.pool.repository

import com.dallavan.pool.api.SettingApi
import com.dallavan.pool.base.network.NetRequestManager
import com.dallavan.pool.model.accountmanage.ProfitCoinReq

suspend fun updateProfitCoin(req: ProfitCoinReq) = NetRequestManager.getService(SettingApi::class.java).updateProfitCoin(req)
