/*
 * Serializable email request body whose deviceId is written under the name device_id, with token
 * and deviceId defaulting to null.
 */
package com.dallavan.pool.modules.login.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class EmailBody(
    var email: String,
    var token: String? = null,
    @SerialName("device_id") var deviceId: String? = null
)
