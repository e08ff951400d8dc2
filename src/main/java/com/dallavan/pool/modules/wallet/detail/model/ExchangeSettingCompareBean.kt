/*
 * Data model for a user's exchange settings, decoded by kotlinx.serialization, with snake_case
 * JSON keys mapped to camelCase properties.
 */
package com.dallavan.pool.modules.wallet.detail.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent keys take the defaults below: remark becomes empty, while money, coin and both amount
 * limits become null.
 */
@Serializable
data class ExchangeSettingCompareBean(
    @SerialName("user_id")
    val userId: String = "",
    val account: String = "",
    val remark: String? = "",
    @SerialName("auto_exchange")
    val autoExchange: Boolean = false,
    val money: String? = null,
    val coin: String? = null,
    @SerialName("min_amount")
    val minAmount: String? = null,
    @SerialName("max_amount")
    val maxAmount: String? = null
)
