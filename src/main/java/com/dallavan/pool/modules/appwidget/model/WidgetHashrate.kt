package com.dallavan.pool.modules.appwidget.model

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The three rate fields are required in JSON; the two unit fields fall back to an empty string
 * when absent.
 */
@JsonClass(generateAdapter = true)
@StabilityInferred(parameters = 1)
data class WidgetHashrate(
    @Json(name = "hashrate_10min") val hashrate10min: String,
    @Json(name = "hashrate_1hour") val hashrate1hour: String,
    @Json(name = "reject_rate_1hour") val rejectRate1hour: String,
    @Json(name = "hash_unit_10min") val hashUnit10min: String = "",
    @Json(name = "hash_unit_1hour") val hashUnit1hour: String = ""
)
