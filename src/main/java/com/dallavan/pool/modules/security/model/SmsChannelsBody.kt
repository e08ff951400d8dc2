/*
 * Serializable holder of an optional country code, mobile and email, each null by default, with
 * country_code as the JSON key.
 */
package com.dallavan.pool.modules.security.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SmsChannelsBody(
    @SerialName(value = "country_code")
    val countryCode: String? = null,

    val mobile: String? = null,

    val email: String? = null
)
