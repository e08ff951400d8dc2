/*
 * Serializable exchange settings that map snake_case serial names onto properties; only money is
 * mutable and nullable, so it can be set after decoding.
 */
package com.dallavan.pool.modules.wallet.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ExchangeSettingBean(
    @SerialName("auto_exchange")
    val autoExchange: Boolean = false,
    @SerialName("available_balance")
    val availableBalance: String = "",
    val coin: String = "",
    var money: String? = null,
)
