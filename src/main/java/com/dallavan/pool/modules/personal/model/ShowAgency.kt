/*
 * Moshi model mapping the JSON show_agency flag to a Boolean property.
 */
package com.dallavan.pool.modules.personal.model

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class ShowAgency(
    @Json(name = "show_agency") val showAgency: Boolean
)
