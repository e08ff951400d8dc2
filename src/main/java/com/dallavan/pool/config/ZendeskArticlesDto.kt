/*
 * Holds optional string values that kotlinx.serialization decodes from or encodes to a JSON
 * object, one property per key.
 */
package com.dallavan.pool.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so a missing key decodes without error, and SerialName maps
 * snake_case keys to the camelCase properties.
 */
@Serializable
data class ZendeskArticlesDto(
    @SerialName("gift_coin") val giftCoin: String? = null,
    val coupon: String? = null,
    val hc: String? = null,
    @SerialName("bind_ga") val bindGa: String? = null,
    @SerialName("submit_request") val submitRequest: String? = null,
    @SerialName("loan_help") val loanHelp: String? = null,
    @SerialName("loan_agreement") val loanAgreement: String? = null,
)
