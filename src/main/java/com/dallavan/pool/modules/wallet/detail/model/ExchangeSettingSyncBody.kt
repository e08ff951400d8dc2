/*
 * Holds a coin, money amount, auto-exchange flag, user ids and verification type and code,
 * serialized with snake_case keys for four fields.
 */
package com.dallavan.pool.modules.wallet.detail.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization generates the serializer, and coin and money use their property names as
 * JSON keys.
 */
@Serializable
data class ExchangeSettingSyncBody(
    val coin: String,
    val money: String,
    @SerialName("auto_exchange") val autoExchange: Boolean,
    @SerialName("user_ids") val userIds: List<String>,
    @SerialName("verify_type") val verifyType: String,
    @SerialName("verify_code") val verifyCode: String,
)
