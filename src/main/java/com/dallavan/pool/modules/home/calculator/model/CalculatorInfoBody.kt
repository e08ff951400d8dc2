/*
 * Carries coin, currency, price, diff, fee-rate and hashrate values as strings in a kotlinx
 * serializable record, with three properties mapped to snake_case JSON keys.
 */
package com.dallavan.pool.modules.home.calculator.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding fails if any key is absent; every property is var, so
 * values can be changed after construction.
 */
@Serializable
data class CalculatorInfoBody(
    var coin: String,
    @SerialName("coin_price")
    var coinPrice: String,
    var currency: String,
    var diff: String,
    @SerialName("pps_fee_rate")
    var ppsFeeRate: String,
    var hashrate: String,
    @SerialName("hash_unit")
    var hashUnit: String
)
