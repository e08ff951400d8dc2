/*
 * Posts a SwitchRemindBody to SettingApi to switch the hash reminder on the IO dispatcher.
 */
package com.dallavan.pool.repository

import com.dallavan.pool.api.SettingApi
import com.dallavan.pool.base.network.ApiResponse
import com.dallavan.pool.base.network.NetRequestManager
import com.dallavan.pool.model.arithnotice.SwitchRemindBody
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Returns ApiResponse<*>, so no typed payload comes back to the caller.
 */
suspend fun SettingRepository.switchHashRemind(switchRemindBody: SwitchRemindBody): ApiResponse<*> = withContext(Dispatchers.IO) {
    NetRequestManager.getService(SettingApi::class.java).switchHashRemind(switchRemindBody)
}
