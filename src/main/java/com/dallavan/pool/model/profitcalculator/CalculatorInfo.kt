/*
 * Carries profit-calculator data that a build-time-generated Moshi adapter decodes from JSON, with
 * @Json names mapping the snake_case keys to camelCase properties.
 */
package com.dallavan.pool.model.profitcalculator

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every property is nullable with a null default, so JSON missing any key still decodes. All
 * values stay strings, and the map-typed properties are keyed by string.
 */
@JsonClass(generateAdapter = true)
@StabilityInferred(parameters = 0)
data class CalculatorInfo(
    var coin: String? = null,

    @Json(name = "coin_price")
    var coinPrice: HashMap<String, String>? = null,

    @Json(name = "gift_profit")
    var giftProfit: HashMap<String, String>? = null,

    @Json(name = "gifts_profit")
    var giftsProfit: Map<String, Map<String, String>>? = null,

    @Json(name = "gifts_price")
    var giftsPrice: Map<String, Map<String, String>>? = null,

    var diff: String? = null,
    var hashrate: String? = null,

    @Json(name = "pps_fee_rate")
    var ppsFeeRate: String? = null,
    var profit: HashMap<String, String>? = null,

    @Json(name = "hash_unit")
    var hashUnit: List<String>? = null,

    @Json(name = "gift_coin_price")
    val giftCoinPrice: HashMap<String, String>? = null,
)
