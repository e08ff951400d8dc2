/*
 * Holds a calculator response decoded by kotlinx.serialization, with @SerialName mapping
 * snake_case JSON keys onto camelCase properties.
 */
package com.dallavan.pool.modules.home.calculator.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so JSON missing any key still decodes; all values stay strings,
 * the gifts maps nest a string map per outer key, and only giftCoinPrice is val.
 */
@Serializable
data class CalculatorInfo(
    var coin: String? = null,
    @SerialName("coin_price") var coinPrice: HashMap<String, String>? = null,
    @SerialName("gift_profit") var giftProfit: HashMap<String, String>? = null,
    @SerialName("gifts_profit") var giftsProfit: Map<String, Map<String, String>>? = null,
    @SerialName("gifts_price") var giftsPrice: Map<String, Map<String, String>>? = null,
    var diff: String? = null,
    var hashrate: String? = null,
    @SerialName("pps_fee_rate") var ppsFeeRate: String? = null,
    var profit: HashMap<String, String>? = null,
    @SerialName("hash_unit") var hashUnit: List<String>? = null,
    @SerialName("gift_coin_price") val giftCoinPrice: HashMap<String, String>? = null
)
