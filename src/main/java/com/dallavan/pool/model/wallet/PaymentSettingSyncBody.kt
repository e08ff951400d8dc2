/*
 * Request body that sends one coin's payout address, auto-pay flag, minimum payment and
 * verification fields to a list of user ids, serialized by Moshi with snake_case keys.
 */
package com.dallavan.pool.model.wallet

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every property except paymentPassword has no default, so parsing JSON that lacks any of them
 * fails. paymentPassword may be absent or null.
 */
@JsonClass(generateAdapter = true)
data class PaymentSettingSyncBody(
    val coin: String,
    @Json(name = "address_type") val addressType: String,
    val address: String,
    @Json(name = "is_auto_pay") val isAutoPay: Boolean,
    @Json(name = "minimal_payment") val minimalPayment: String,
    @Json(name = "user_ids") val userIds: List<String>,
    @Json(name = "verify_type") val verifyType: String,
    @Json(name = "verify_code") val verifyCode: String,
    @Json(name = "email_captcha") val emailCaptcha: String,
    @Json(name = "payment_password") val paymentPassword: String? = null,
)
