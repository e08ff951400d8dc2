/*
 * Carries a QR code, an optional token and a TOTP key; Moshi reads the JSON key totp_key into
 * totpKey.
 */
package com.dallavan.pool.model.google

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GoogleKeyBean(
    val qrcode: String = "",
    val token: String? = "",
    @Json(name = "totp_key") val totpKey: String = ""
)
