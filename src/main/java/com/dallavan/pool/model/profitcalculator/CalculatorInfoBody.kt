/*
 * Holds seven required string values that Moshi serializes through a generated adapter, which maps
 * the JSON keys coin_price, pps_fee_rate and hash_unit onto the camel-case properties.
 */
package com.dallavan.pool.model.profitcalculator

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CalculatorInfoBody(
    var coin: String,
    @Json(name = "coin_price")
    var coinPrice: String,
    var currency: String,
    var diff: String,
    @Json(name = "pps_fee_rate")
    var ppsFeeRate: String,
    var hashrate: String,
    @Json(name = "hash_unit")
    var hashUnit: String
)
