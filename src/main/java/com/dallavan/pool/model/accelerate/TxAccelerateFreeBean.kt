/*
 * Holds the hour_num, rest_num and total_num counters. An absent key falls back to "0", while an
 * explicit JSON null stays null.
 */
package com.dallavan.pool.model.accelerate

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TxAccelerateFreeBean(
    @Json(name = "hour_num")
    val hourNum: String? = "0",
    @Json(name = "rest_num")
    val restNum: String? = "0",
    @Json(name = "total_num")
    val totalNum: String? = "0"
)
