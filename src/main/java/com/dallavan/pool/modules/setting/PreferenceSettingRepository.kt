/*
 * Turns the notice preference strings into booleans and back, running each API call through
 * apiCall.
 */
package com.dallavan.pool.modules.setting

import com.dallavan.pool.core.network.apiCall
import com.dallavan.pool.modules.setting.model.NoticeSwitchBody
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PreferenceSettingRepository @Inject constructor(
    private val api: PreferenceSettingApi
) {

    /**
     * Only the exact text "on" maps to true; "off" or any other value gives false.
     */
    suspend fun fetchNoticeStatus(): Map<String, Boolean> = apiCall {
        api.getNoticeSetting()
    }.mapValues { it.value == "on" }

    suspend fun updateNotice(business: String, enabled: Boolean) {
        val status = if (enabled) "on" else "off"
        apiCall {
            api.updateNoticeSetting(NoticeSwitchBody(business, status))
        }
    }

}
