/*
 * Serializable body carrying a single required payment mode under the payment_mode key.
 */
package com.dallavan.pool.model.account

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PaymentModeBody(
    @SerialName("payment_mode") val paymentMode: Int,
)
