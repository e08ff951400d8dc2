/*
 * Holds one market entry for wallet exchange: coin, money, name and price as strings, plus amount
 * limits for automatic and manual exchange. Moshi annotations map the snake_case JSON keys, and
 * isExchange is the only mutable field.
 */
package com.dallavan.pool.model.wallet

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Because of generateAdapter, Moshi uses ExchangeMarketBeanJsonAdapter to read and write this
 * class.
 */
@JsonClass(generateAdapter = true)
data class ExchangeMarketBean(
    @Json(name = "auto_exchange")
    val autoExchange: AutoExchange,
    val coin: String,
    @Json(name = "manual_exchange")
    val manualExchange: ManualExchange,
    val money: String,
    val name: String,
    val price: String,
    @Json(name = "is_exchange")
    var isExchange: Boolean = false
) {
    /**
     * Limits stay as strings, and nothing here parses them or checks min against max.
     */
    @JsonClass(generateAdapter = true)
    data class AutoExchange(
        @Json(name = "max_amount")
        val maxAmount: String,
        @Json(name = "min_amount")
        val minAmount: String
    )

    @JsonClass(generateAdapter = true)
    data class ManualExchange(
        @Json(name = "max_amount")
        val maxAmount: String,
        @Json(name = "min_amount")
        val minAmount: String
    )
}
