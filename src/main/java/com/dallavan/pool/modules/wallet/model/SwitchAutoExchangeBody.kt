/*
 * Serializable request body carrying coin entries for switching automatic exchange, plus optional
 * verification code and type sent under snake_case keys.
 */
package com.dallavan.pool.modules.wallet.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SwitchAutoExchangeBody(
    val market: List<AutoExchangeItem>,
    @SerialName("verify_code")
    val verifyCode: String?,
    @SerialName("verify_type")
    val verifyType: String?,
) {

    /**
     * Each entry pairs a coin and a money string with its auto_exchange flag.
     */
    @Serializable
    data class AutoExchangeItem(
        val coin: String,
        val money: String,
        @SerialName("auto_exchange")
        val autoExchange: Boolean,
    )

}
