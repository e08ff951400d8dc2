/*
 * Holds hashrate and reject-rate figures as strings, decoded with kotlinx.serialization from
 * snake_case JSON keys.
 */
package com.dallavan.pool.modules.appwidget.model

import androidx.compose.runtime.internal.StabilityInferred
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The unit fields default to empty, so JSON without them still decodes, while a missing rate key
 * fails decoding.
 */
@Serializable
@StabilityInferred(parameters = 1)
data class WidgetHashrate(
    @SerialName("hashrate_10min") val hashrate10min: String,
    @SerialName("hashrate_1hour") val hashrate1hour: String,
    @SerialName("reject_rate_1hour") val rejectRate1hour: String,
    @SerialName("hash_unit_10min") val hashUnit10min: String = "",
    @SerialName("hash_unit_1hour") val hashUnit1hour: String = ""
)
