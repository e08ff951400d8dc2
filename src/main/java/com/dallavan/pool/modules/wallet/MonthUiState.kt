/*
 * Pairs a month number with a flag for whether it is enabled.
 */
package com.dallavan.pool.modules.wallet

data class MonthUiState(
    val month: Int,// 月份
    val enabled: Boolean,
)
