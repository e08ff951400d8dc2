/*
 * Holds three optional string settings read from the JSON keys static, suppport and web, each
 * defaulting to an empty string.
 */
package com.dallavan.pool.model

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class ApiConfig(
        @Json(name = "static")
        val static: String? = "",

        @Json(name = "suppport")
        val suppport: String? = "",

        @Json(name = "web")
        val web: String? = ""
)
