/*
 * Holds one pledge's debt, interest, principal and money amounts plus an order number, all kept as
 * plain strings with no parsing here.
 */
package com.dallavan.pool.model.pledge

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)
data class PledgeSummary(
    val debt_amount: String,
    val debt_interest: String,
    val debt_principal: String,
    val money: String,
    val order_num: String,
)
