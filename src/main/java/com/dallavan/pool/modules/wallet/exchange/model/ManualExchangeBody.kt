/*
 * Serializable payload of coin, money, amount and a verification type and code, with the two
 * verify fields mapped to snake_case JSON keys.
 */
package com.dallavan.pool.modules.wallet.exchange.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is a required non-null String with no default, so decoding fails when any key is
 * missing.
 */
@Serializable
data class ManualExchangeBody(
    val coin: String,
    val money: String,
    val amount: String,
    @SerialName("verify_type") val verifyType: String,
    @SerialName("verify_code") val verifyCode: String
)
