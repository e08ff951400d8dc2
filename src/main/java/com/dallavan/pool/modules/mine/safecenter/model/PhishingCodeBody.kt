package com.dallavan.pool.modules.mine.safecenter.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The new anti-phishing code and the token of the 2FA check that allowed it.
 */
@Serializable
data class PhishingCodeBody(
    @SerialName("phishing_code") val phishingCode: String,
    val token: String,
)
