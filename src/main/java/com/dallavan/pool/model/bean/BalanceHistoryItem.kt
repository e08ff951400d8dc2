/*
 * Holds one balance history record; every property defaults to an empty string or, for time, zero.
 */
package com.dallavan.pool.model.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * With generateAdapter set to true, Moshi finds BalanceHistoryItemJsonAdapter for this class by
 * its name.
 */
@JsonClass(generateAdapter = true)
data class BalanceHistoryItem(
        val after: String = "",
        val before: String = "",
        val business: String = "",
        val change: String = "",
        val id: String = "",
        val item: String = "",
        @Json(name = "object_id")
        val objectId: String = "",
        val time: Long = 0,
        @Json(name = "business_name")
        val businessName: String = "",
        val status: String = ""
)
