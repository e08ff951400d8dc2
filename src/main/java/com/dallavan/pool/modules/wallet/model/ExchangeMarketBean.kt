/*
 * Holds one exchange market's data decoded with kotlinx.serialization, with the auto and manual
 * exchange limits nested as separate objects.
 */
package com.dallavan.pool.modules.wallet.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so JSON that lacks a key still decodes, and isExchange is the only
 * field that can change after creation.
 */
@Serializable
data class ExchangeMarketBean(
    @SerialName("auto_exchange")
    val autoExchange: AutoExchange = AutoExchange(),
    val coin: String = "",
    @SerialName("manual_exchange")
    val manualExchange: ManualExchange = ManualExchange(),
    val money: String = "",
    val name: String = "",
    val price: String = "0",
    @SerialName("is_exchange")
    var isExchange: Boolean = false,
) {
    @Serializable
    data class AutoExchange(
        @SerialName("max_amount")
        val maxAmount: String = "",
        @SerialName("min_amount")
        val minAmount: String = ""
    )

    /**
     * Unlike AutoExchange, this also carries a nullable precision that stays null when the key is
     * absent.
     */
    @Serializable
    data class ManualExchange(
        @SerialName("max_amount")
        val maxAmount: String = "",
        @SerialName("min_amount")
        val minAmount: String = "",
        val precision: Int? = null
    )
}
