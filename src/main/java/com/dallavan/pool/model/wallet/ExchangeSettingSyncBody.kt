/*
 * Request body carrying a coin, money, an auto-exchange flag and a verification type and code,
 * together with a list of user ids; every key is required.
 */
package com.dallavan.pool.model.wallet

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ExchangeSettingSyncBody(
    val coin: String,
    val money: String,
    @Json(name = "auto_exchange")
    val autoExchange: Boolean,
    @Json(name = "user_ids")
    val userIds: List<String>,
    @Json(name = "verify_type")
    val verifyType: String,
    @Json(name = "verify_code")
    val verifyCode: String,
)
