/*
 * Models one SMS channel decoded from JSON with snake_case keys; fields other than channel get
 * their defaults when their keys are absent.
 */
package com.dallavan.pool.modules.security.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SmsChannel(
    val channel: String,

    @SerialName(value = "channel_name")
    val channelName: String? = null,

    @SerialName(value = "is_default")
    val isDefault: Boolean = false,

    val tips: String? = null
) {
    /**
     * A null or blank channelName falls back to channel, so "  " yields the channel value.
     */
    val displayName: String
        get() = channelName?.takeIf { it.isNotBlank() } ?: channel
}
