package com.dallavan.pool.modules.wallet.detail

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * One entry of the payment setting history.
 *
 * `before` / `after` carry the prior and new values as raw JSON.
 */
@Serializable
data class PaymentSettingHistoryDto(
    @SerialName("time") val time: Long = 0L,
    @SerialName("oper_type") val operType: String = "",
    @SerialName("coin") val coin: String = "",
    @SerialName("before") val before: JsonElement? = null,
    @SerialName("after") val after: JsonElement? = null,
)
