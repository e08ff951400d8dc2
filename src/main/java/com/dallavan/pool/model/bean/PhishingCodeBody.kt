/*
 * Holds a phishing code and token that Moshi serializes, writing phishingCode under phishing_code.
 */
package com.dallavan.pool.model.bean

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class PhishingCodeBody(
    @Json(name = "phishing_code")
    var phishingCode: String = "",
    var token: String = "",
)
