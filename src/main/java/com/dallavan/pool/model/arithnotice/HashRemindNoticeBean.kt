/*
 * Holds an account's notice targets and reminder interval, mapped from snake_case JSON keys.
 */
package com.dallavan.pool.model.arithnotice

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every field has a default, so the generated adapter can build an instance when keys are missing.
 */
@Keep
@JsonClass(generateAdapter = true)
data class HashRemindNoticeBean(
    var account: String = "",
    @Json(name = "notice_emails")
    var noticeEmails: MutableList<String> = mutableListOf(),
    @Json(name = "notice_mobile")
    var noticeMobile: String = "",
    @Json(name = "notice_mobiles")
    var noticeMobiles: MutableList<String> = mutableListOf(),
    @Json(name = "remind_interval")
    var remindInterval: Int = 0,
    @Json(name = "notice_telegram")
    var noticeTelegram: String? = ""
)
