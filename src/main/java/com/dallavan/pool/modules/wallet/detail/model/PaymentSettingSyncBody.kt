/*
 * Defines the JSON request body, serialized with kotlinx.serialization under snake_case keys, that
 * carries one coin's payout address, auto-pay flag, minimum payment, user ids and verification
 * codes.
 */
package com.dallavan.pool.modules.wallet.detail.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only paymentPassword has a default, null, so it may be left out, and whether that null is
 * encoded depends on the Json instance's encodeDefaults setting.
 */
@Serializable
data class PaymentSettingSyncBody(
    val coin: String,
    @SerialName("address_type")
    val addressType: String,
    val address: String,
    @SerialName("is_auto_pay")
    val isAutoPay: Boolean,
    @SerialName("minimal_payment")
    val minimalPayment: String,
    @SerialName("user_ids")
    val userIds: List<String>,
    @SerialName("verify_type")
    val verifyType: String,
    @SerialName("verify_code")
    val verifyCode: String,
    @SerialName("email_captcha")
    val emailCaptcha: String,
    @SerialName("payment_password")
    val paymentPassword: String? = null,
)
