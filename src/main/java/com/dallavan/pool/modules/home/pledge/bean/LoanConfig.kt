/*
 * Holds lending settings read from JSON, with each property mapped to a snake_case key. Amounts
 * and rates are kept as strings, and the per-coin values are maps keyed by string.
 */
package com.dallavan.pool.modules.home.pledge.bean

import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every property has a default, so a JSON object with a key missing still yields a usable
 * instance. liquidatePledgeRate defaults to three entries, each holding a two-element list. The
 * last entry's second element is null, so code reading this map must handle null list items.
 */
@JsonClass(generateAdapter = true)
@Keep
@StabilityInferred(parameters = 0)
data class LoanConfig(
    @Json(name = "pledge_coins")
    var pledgeCoins: List<String> = emptyList(),
    @Json(name = "borrow_coins")
    var borrowCoins: List<String> = emptyList(),
    @Json(name = "min_borrow_amount")
    var minBorrowAmount: String = "",
    @Json(name = "trading_fee_rate")
    var tradingFeeRate: String = "",
    @Json(name = "liquidate_fee_rate")
    var liquidateFeeRate: String = "",
    @Json(name = "interest_rate")
    var interestRate: Map<String, String> = emptyMap(),
    @Json(name = "discount_rate")
    var discountRate: Map<String, String> = emptyMap(),
    @Json(name = "coin_value_max")
    var coinValueMax: Map<String, String> = emptyMap(),
    @Json(name = "initial_pledge_rate")
    var initialPledgeRate: String = "",
    @Json(name = "add_pledge_rate")
    var addPledgeRate: String = "",
    @Json(name = "liquidate_pledge_rate")
    var liquidatePledgeRate: Map<String, List<String?>> = mapOf(
        "0.96" to listOf("0", "10000"),
        "0.95" to listOf("10000", "50000"),
        "0.94" to listOf("50000", null),
    ),
)
