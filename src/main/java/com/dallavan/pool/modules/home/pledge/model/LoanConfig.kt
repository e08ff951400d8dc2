/*
 * Carries loan settings for pledging coins to borrow others, decoded by kotlinx.serialization from
 * the snake_case keys named in @SerialName. Amounts and rates are kept as strings, and missing
 * keys fall back to empty values, except the liquidation tiers, which default to three amount
 * ranges.
 */
package com.dallavan.pool.modules.home.pledge.model

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class LoanConfig(
    @SerialName("pledge_coins") var pledgeCoins: List<String> = listOf(),
    @SerialName("borrow_coins") var borrowCoins: List<String> = listOf(),
    @SerialName("min_borrow_amount") var minBorrowAmount: String = "",
    @SerialName("trading_fee_rate") var tradingFeeRate: String = "",
    @SerialName("liquidate_fee_rate") var liquidateFeeRate: String = "",
    @SerialName("interest_rate") var interestRate: Map<String, String> = mapOf(),
    @SerialName("discount_rate") var discountRate: Map<String, String> = mapOf(),
    @SerialName("coin_value_max") var coinValueMax: Map<String, String> = mapOf(),
    @SerialName("initial_pledge_rate") var initialPledgeRate: String = "",
    @SerialName("add_pledge_rate") var addPledgeRate: String = "",
    // Rate keyed to an amount range [from, to]; a null upper bound means no limit
    @SerialName("liquidate_pledge_rate") var liquidatePledgeRate: Map<String, List<String?>> = mapOf(
        "0.96" to listOf("0", "10000"),
        "0.95" to listOf("10000", "50000"),
        "0.94" to listOf("50000", null)
    ),
)
