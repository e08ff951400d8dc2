/*
 * Holds one income entry, a coin and its amount, both as strings.
 */
package com.dallavan.pool.modules.pool

data class IncomeItem (
    val coin: String,
    val amount: String
)
