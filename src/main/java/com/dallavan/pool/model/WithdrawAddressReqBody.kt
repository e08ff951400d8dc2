/*
 * Holds a withdraw-address request body for Moshi, mapping each camelCase property to the
 * snake_case key in its @Json annotation.
 */
package com.dallavan.pool.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi generates the adapter; a missing address_type becomes an empty string.
 */
@JsonClass(generateAdapter = true)
data class WithdrawAddressReqBody(
    var coin: String,
    @Json(name = "withdraw_address")
    var withdrawAddress: String,
    @Json(name = "address_type")
    var addressType: String = "",
    @Json(name = "verify_code")
    var verifyCode: String,
    @Json(name = "verify_type")
    var verifyType: String,
    @Json(name = "email_captcha")
    var emailCaptcha: String,
    @Json(name = "payment_password")
    var paymentPassword: String?,
)
