/*
 * Holds two profit values as text from snake_case JSON keys; missing keys decode as empty strings.
 */
package com.dallavan.pool.modules.appwidget.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WidgetProfit(
    @SerialName("profit_24hour") val profit24hour: String = "",
    @SerialName("profit_yesterday") val profitYesterday: String = ""
)
