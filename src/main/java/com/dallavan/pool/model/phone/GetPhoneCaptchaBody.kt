/*
 * Holds a phone captcha request, where country code, mobile and business are required and token
 * may be absent.
 */
package com.dallavan.pool.model.phone

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GetPhoneCaptchaBody(
    var token: String? = null,
    @Json(name = "country_code")
    var countryCode: String,
    var mobile: String,
    var business: String,
)
