/*
 * Serializable model pairing a coin with its reminder settings; the list has no default, so
 * decoded JSON must supply remind_setting_list.
 */
package com.dallavan.pool.modules.setting.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class HashRemindSettingBean(
    var coin: String = "",
    @SerialName("remind_setting_list") var remindSettingList: List<RemindSettingList>
) {
    /**
     * value stays raw JSON, so a number, string or object decodes without a fixed type.
     */
    @Serializable
    data class RemindSettingList(
        var business: String = "",
        var value: JsonElement? = null,
        var status: Boolean = false,
        var unit: String = ""
    )
}
