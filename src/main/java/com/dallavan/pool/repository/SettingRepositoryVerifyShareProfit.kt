/*
 * Calls SettingApi.verifyShareProfit with no arguments and returns its result; it can only be
 * called from coroutines.
 */
package com.dallavan.pool.repository

import com.dallavan.pool.api.SettingApi
import com.dallavan.pool.base.network.NetRequestManager

suspend fun verifyShareProfit() = NetRequestManager.getService(SettingApi::class.java).verifyShareProfit()
