/*
 * Request body for the device logout endpoint, serialized with the snake_case keys push_id and
 * user_id.
 */
package com.dallavan.pool.modules.push.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DeviceLogoutBody(
    @SerialName("push_id") val pushId: String,
    val channel: String,
    @SerialName("user_id") val userId: String
)
