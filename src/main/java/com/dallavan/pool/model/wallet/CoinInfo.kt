/*
 * Describes which wallet operations a coin supports, decoded from JSON through
 * kotlinx.serialization with snake_case keys mapped onto Boolean flags. Every field has a default,
 * so keys missing from the payload decode as false.
 */
package com.dallavan.pool.model.wallet

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CoinInfo(
    @SerialName("is_deposit")
    val isDeposit: Boolean = false,
    @SerialName("is_exchange")
    val isExchange: Boolean = false,
    @SerialName("is_external_payment")
    val isExternalPayment: Boolean = false,
    @SerialName("is_external_withdraw")
    val isExternalWithdraw: IsExternalWithdraw = IsExternalWithdraw(),
    @SerialName("is_inner_withdraw")
    val isInnerWithdraw: Boolean = false,
    @SerialName("is_mining")
    val isMining: Boolean = false,
    @SerialName("is_payment")
    val isPayment: Boolean = false,
    @SerialName("is_withdraw")
    val isWithdraw: Boolean = false,
    @SerialName("is_inner_payment")
    val isInnerPayment: Boolean = false
) {
    /**
     * External withdrawal arrives as a nested object rather than a flag, holding one Boolean that
     * defaults to false.
     */
    @Serializable
    data class IsExternalWithdraw(
        @SerialName("CoinEx")
        val CoinEx: Boolean = false
    )
}
