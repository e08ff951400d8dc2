/*
 * Holds a phone update request in which token, country code, mobile, captcha and business are all
 * required.
 */
package com.dallavan.pool.model.phone

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UpdatePhoneBody(
    var token: String,
    @Json(name = "country_code")
    var countryCode: String,
    var mobile: String,
    var captcha: String,
    var business: String,
)
