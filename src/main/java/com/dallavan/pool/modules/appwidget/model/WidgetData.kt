/*
 * Holds widget statistics as display-ready strings, plus a display state that decides whether the
 * coin icon and real values or a dash placeholder appear.
 */
package com.dallavan.pool.modules.appwidget.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * With all defaults, an instance is in LOADING state, so it renders placeholders.
 */
@Serializable
@Keep
data class WidgetData(
    val account: String = "",
    val coin: String = "BTC",
    val hashrate10min: String = "",
    val hashrate10minUnit: String = "",
    val hashrate1hour: String = "",
    val hashrate1hourUnit: String = "",
    val rejectRate1hour: String = "",
    val profit24hour: String = "",
    val yesterdayProfit: String = "",
    val activeWorkers: String = "",
    val offlineWorkers: String = "",
    val invalidWorkers: String = "",
    val displayState: WidgetDisplayState = WidgetDisplayState.LOADING,
) {
    companion object {
        const val VALUE_PLACEHOLDER = "–"
    }

    fun showCoinIcon(): Boolean = displayState == WidgetDisplayState.NORMAL

    /**
     * Returns null only in NORMAL, meaning the real fields should be shown; any other state
     * returns the dash.
     */
    fun valuePlaceholder(): String? = when (displayState) {
        WidgetDisplayState.NORMAL -> null
        else -> VALUE_PLACEHOLDER
    }
}
