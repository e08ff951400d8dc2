/*
 * Serializable body carrying a token, mobile number, country code, captcha and business value,
 * none of which are optional.
 */
package com.dallavan.pool.modules.mine.safecenter.phone.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * countryCode is written under the key country_code.
 */
@Serializable
data class UpdatePhoneBody(
    var token: String,
    @SerialName("country_code")
    var countryCode: String,
    var mobile: String,
    var captcha: String,
    var business: String
)
