/*
 * Serializable holder for qrcode, token and TOTP key; defaults make every field optional when
 * decoding, and "totp_key" maps to totpKey.
 */
package com.dallavan.pool.modules.mine.safecenter.google.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GoogleKeyBean(
        val qrcode: String = "",
        val token: String? = "",
        @SerialName(value = "totp_key") val totpKey: String = "")
