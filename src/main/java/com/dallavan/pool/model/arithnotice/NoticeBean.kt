/*
 * Models one page of notice records that Moshi-generated adapters parse from JSON and that can
 * pass between Android components as Parcelable; each DataBean carries one account's contact
 * targets and reminder interval.
 */
package com.dallavan.pool.model.arithnotice

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class NoticeBean(
    val `count`: Int,
    @Json(name = "curr_page") val currPage: Int,
    val data: List<DataBean>,
    @Json(name = "has_next") val hasNext: Boolean,
    val total: Int,
    @Json(name = "total_page") val totalPage: Int
): Parcelable{
    /**
     * Absent keys take the Kotlin defaults here: null email and mobile lists, an empty
     * noticeMobile and an interval of 0. noticeTelegram stays null when the JSON holds an explicit
     * null.
     */
    @Parcelize
    @JsonClass(generateAdapter = true)
    data class DataBean(
        var id: String,
        var account: String,
        @Json(name = "notice_emails") var noticeEmails: List<String>? = null,
        @Json(name = "notice_mobile") var noticeMobile: String = "",
        @Json(name = "notice_mobiles") var noticeMobiles: List<String>? = null,
        @Json(name = "remind_interval") var remindInterval: Int = 0,
        @Json(name = "notice_telegram") var noticeTelegram: String? = "",// 电报
    ): Parcelable
}
