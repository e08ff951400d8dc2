/*
 * Serializable balance totals; the amounts stay strings and default to "0" when a field is absent.
 */
package com.dallavan.pool.modules.wallet.model

import kotlinx.serialization.Serializable

@Serializable
data class BalanceTotalLegal(
    val currency_mark: String = "",
    val total_btc: String = "0",
    val total_value: String = "0"
)
