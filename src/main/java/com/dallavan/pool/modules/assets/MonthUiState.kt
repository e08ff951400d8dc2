/*
 * Holds a month number and whether that month is enabled.
 */
package com.dallavan.pool.modules.assets

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)
data class MonthUiState(
    val month: Int,
    val enabled: Boolean,
)
