/*
 * Request body with three required strings; googleCode is sent as google_code.
 */
package com.dallavan.pool.model.google

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class UpdateGoogleBody(
    var token: String,
    @Json(name = "google_code") var googleCode: String,
    var business: String,
)
