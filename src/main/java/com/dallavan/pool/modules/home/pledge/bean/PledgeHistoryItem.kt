/*
 * Holds one history entry with String fields and a Long creation time, each bound by @Json to its
 * JSON key and read and written by Moshi.
 */
package com.dallavan.pool.modules.home.pledge.bean

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class PledgeHistoryItem(
    @Json(name = "id")
    val id: String,
    @Json(name = "coin")
    val coin: String,
    @Json(name = "create_time")
    val createTime: Long,
    @Json(name = "business")
    val business: String,
    @Json(name = "business_name")
    val businessName: String,
    @Json(name = "change")
    val change: String,
    @Json(name = "after")
    val after: String
)
