/*
 * Three optional strings, country_code, mobile and email, each defaulting to null when absent.
 */
package com.dallavan.pool.model.sms

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SmsChannelsBody(
    @Json(name = "country_code")
    val countryCode: String? = null,
    val mobile: String? = null,
    val email: String? = null,
)
