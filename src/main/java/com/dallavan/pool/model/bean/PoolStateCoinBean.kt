/*
 * Holds one coin's pool statistics as decoded from JSON by Moshi, with each @Json name mapping a
 * snake_case key to a camelCase property. Every field is a String, even numeric ones such as
 * hashrates, luck, prices and counts, so callers must parse them before doing arithmetic. Only
 * nextPeriodDiff and nextPeriodDiffFloatRate may be null.
 */
package com.dallavan.pool.model.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * generateAdapter = true has Moshi's code generator build the adapter at compile time, so no
 * reflection is needed. A key missing or null for a non-nullable property makes decoding throw
 * rather than yield a partial bean.
 */
@JsonClass(generateAdapter = true)
data class PoolStateCoinBean(
    @Json(name = "block_orphan") val blockOrphan: String,
    @Json(name = "block_total") val blockTotal: String,
    val coin: String,
    @Json(name = "coin_mined") val coinMined: String,
    @Json(name = "coin_price") val coinPrice: String,
    @Json(name = "curr_connections") val currConnections: String,
    @Json(name = "curr_diff") val currDiff: String,
    @Json(name = "curr_period_rest_time") val currPeriodRestTime: String,
    @Json(name = "hash_unit") val hashUnit: String,
    @Json(name = "luck_30days") val luck30days: String,
    @Json(name = "luck_3days") val luck3days: String,
    @Json(name = "luck_7days") val luck7days: String,
    @Json(name = "luck_total") val luckTotal: String,
    @Json(name = "network_hashrate") val networkHashRate: String,
    @Json(name = "next_period_diff") val nextPeriodDiff: String?,
    @Json(name = "next_period_diff_float_rate") val nextPeriodDiffFloatRate: String?,
    @Json(name = "orphan_rate") val orphanRate: String,
    @Json(name = "pool_hashrate") val poolHashRate: String,
    @Json(name = "pricing_currency") val pricingCurrency: String,
    @Json(name = "pricing_currency_symbol") val pricingCurrencySymbol: String,
    @Json(name = "unit_output") val unitOutput: String,
    @Json(name = "unit_output_currency") val unitOutputCurrency: String
)
