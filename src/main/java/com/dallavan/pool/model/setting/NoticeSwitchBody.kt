/*
 * Carries a required business key and status string under the same JSON names.
 */
package com.dallavan.pool.model.setting

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NoticeSwitchBody(
    @Json(name = "business")
    val business: String,
    @Json(name = "status")
    val status: String,
)
