/*
 * Holds a decoded deposit address response, mapping its snake_case JSON keys onto Kotlin
 * properties through kotlinx.serialization @SerialName annotations.
 */
package com.dallavan.pool.modules.wallet.deposit.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * When their keys are absent from the JSON, both confirmation counts decode as 0, assetFormat and
 * mainNet as empty strings, and isInit as false.
 */
@Serializable
data class DepositAddressBean(
    @SerialName("accept_confirmations")
    val acceptConfirmations: Int = 0,
    @SerialName("cash_address")
    val cashAddress: String?,
    @SerialName("deposit_address")
    val depositAddress: String?,
    @SerialName("unfreeze_confirmations")
    val unfreezeConfirmations: Int = 0,

    @SerialName("asset_format")
    val assetFormat: String = "",
    @SerialName("is_init")
    val isInit: Boolean = false,
    @SerialName("main_net")
    val mainNet: String = "",
)
