/*
 * Account details decoded by kotlinx.serialization; snake_case JSON keys map to properties, and
 * defaults let missing keys decode without error.
 */
package com.dallavan.pool.model.account

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AccountInfo(
    val id: String = "",
    val account: String = "",
    @SerialName("account_type") val accountType: String = "",
    val currency: String = "",
    val lang: String = "",
    @SerialName("payment_mode") val paymentMode: Int = 0,
)
