/*
 * Holds one coin's pool and network statistics decoded from JSON by kotlinx.serialization, with
 * @SerialName mapping the snake_case keys onto camelCase properties. Every value stays a String,
 * so any numeric parsing or formatting of hash rates, luck, prices or difficulty is left to the
 * code that reads it.
 */
package com.dallavan.pool.modules.home.pooldetail.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing key in most properties falls back to the empty-string default, but nextPeriodDiff and
 * nextPeriodDiffFloatRate have no default, so under default Json settings the payload must contain
 * both keys, though either may hold null.
 */
@Serializable
data class PoolStateCoinBean(
    @SerialName("block_orphan")
    val blockOrphan: String = "",
    @SerialName("block_total")
    val blockTotal: String = "",
    val coin: String = "",
    @SerialName("coin_mined")
    val coinMined: String = "",
    @SerialName("coin_price")
    val coinPrice: String = "",
    @SerialName("curr_connections")
    val currConnections: String = "",
    @SerialName("curr_diff")
    val currDiff: String = "",
    @SerialName("curr_period_rest_time")
    val currPeriodRestTime: String = "",
    @SerialName("hash_unit")
    val hashUnit: String = "",
    @SerialName("luck_30days")
    val luck30days: String = "",
    @SerialName("luck_3days")
    val luck3days: String = "",
    @SerialName("luck_7days")
    val luck7days: String = "",
    @SerialName("luck_total")
    val luckTotal: String = "",
    @SerialName("network_hashrate")
    val networkHashRate: String = "",
    @SerialName("next_period_diff")
    val nextPeriodDiff: String?,
    @SerialName("next_period_diff_float_rate")
    val nextPeriodDiffFloatRate: String?,
    @SerialName("orphan_rate")
    val orphanRate: String = "",
    @SerialName("pool_hashrate")
    val poolHashRate: String = "",
    @SerialName("pricing_currency")
    val pricingCurrency: String = "",
    @SerialName("pricing_currency_symbol")
    val pricingCurrencySymbol: String = "",
    @SerialName("unit_output")
    val unitOutput: String = "",
    @SerialName("unit_output_currency")
    val unitOutputCurrency: String = ""
)
