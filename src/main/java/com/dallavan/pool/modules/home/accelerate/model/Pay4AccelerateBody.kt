/*
 * Holds the request body for paying to speed up a transaction (the txid field), serialized with
 * kotlinx so that multi-word fields use snake_case JSON keys, and with amounts kept as strings.
 */
package com.dallavan.pool.modules.home.accelerate.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The password and the two verify fields may be null, but none has a default, so callers must
 * still pass every argument.
 */
@Serializable
data class Pay4AccelerateBody (
    val txid: String,
    val coin: String,
    val price: String,
    @SerialName("total_price")
    val totalPrice: String,
    @SerialName("payment_password")
    val paymentPassword: String?,
    @SerialName("verify_type")
    val verifyType: String?,
    @SerialName("verify_code")
    val verifyCode: String?,
)
