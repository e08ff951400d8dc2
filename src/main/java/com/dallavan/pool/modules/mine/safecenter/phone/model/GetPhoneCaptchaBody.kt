/*
 * Serializable body pairing a mobile number and country code with a business value, plus an
 * optional token and channel.
 */
package com.dallavan.pool.modules.mine.safecenter.phone.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * countryCode is written under the key country_code; token and channel default to null.
 */
@Serializable
data class GetPhoneCaptchaBody(
    var token: String? = null,
    @SerialName("country_code")
    var countryCode: String,
    var mobile: String,
    var business: String,
    var channel: String? = null
)
