/*
 * One SMS channel entry with a required channel and an optional name, default flag and tips.
 */
package com.dallavan.pool.model.sms

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SmsChannel(
    val channel: String,
    @Json(name = "channel_name")
    val channelName: String? = null,
    @Json(name = "is_default")
    val isDefault: Boolean = false,
    val tips: String? = null,
) {
    /**
     * Uses channel when channelName is null or blank, for example "  ".
     */
    val displayName: String
        get() = channelName?.takeIf { it.isNotBlank() } ?: channel
}
