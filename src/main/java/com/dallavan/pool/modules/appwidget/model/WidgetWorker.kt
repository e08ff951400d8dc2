/*
 * Serializable worker counts for the widget, read from snake_case JSON keys; any missing key stays
 * 0.
 */
package com.dallavan.pool.modules.appwidget.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WidgetWorker(
    @SerialName("total_active") val totalActive: Int = 0,
    @SerialName("total_unactive") val totalUnactive: Int = 0,
    @SerialName("total_invalid") val totalInvalid: Int = 0,
)
