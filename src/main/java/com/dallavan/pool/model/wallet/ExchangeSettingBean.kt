/*
 * Holds exchange settings: an auto-exchange flag plus balance, coin and money kept as strings,
 * with snake_case keys mapped by Json.
 */
package com.dallavan.pool.model.wallet

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ExchangeSettingBean(
    @Json(name = "auto_exchange")
    val autoExchange: Boolean,

    @Json(name = "available_balance")
    val availableBalance: String,
    val coin: String,
    val money: String
)
