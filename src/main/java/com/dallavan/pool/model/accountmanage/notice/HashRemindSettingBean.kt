/*
 * Moshi-parsed settings for one coin: the coin name plus its remind entries, which are read from
 * the JSON key remind_setting_list.
 */
package com.dallavan.pool.model.accountmanage.notice

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HashRemindSettingBean(
    var coin: String = "",
    @Json(name = "remind_setting_list") var remindSettingList: MutableList<RemindSettingList>
) {
    /**
     * Moshi's generated adapter uses these defaults for any entry field missing from the JSON.
     */
    @JsonClass(generateAdapter = true)
    data class RemindSettingList(
        var business: String = "",
        var value: String = "",
        var status: Boolean = false,
        var unit: String = ""
    )
}
