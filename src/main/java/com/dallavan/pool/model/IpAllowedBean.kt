/*
 * One JSON flag, allow, which is true when the key is absent.
 */
package com.dallavan.pool.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IpAllowedBean(
    @Json(name = "allow")
    val allow:Boolean = true
)
