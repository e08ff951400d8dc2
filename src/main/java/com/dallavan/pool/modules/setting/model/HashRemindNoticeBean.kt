/*
 * Models an account's reminder contacts and interval for kotlinx serialization under snake_case
 * keys; every field has a default, so absent keys decode to empty values or zero.
 */
package com.dallavan.pool.modules.setting.model

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Keep stops shrinking from removing or renaming the class; only noticeTelegram accepts JSON null.
 */
@Keep
@Serializable
data class HashRemindNoticeBean(
    @SerialName("account") var account: String = "",
    @SerialName("notice_emails") var noticeEmails: List<String> = ArrayList(),
    @SerialName("notice_mobile") var noticeMobile: String = "",
    @SerialName("notice_mobiles") var noticeMobiles: List<String> = ArrayList(),
    @SerialName("remind_interval") var remindInterval: Int = 0,
    @SerialName("notice_telegram") var noticeTelegram: String? = ""
)
