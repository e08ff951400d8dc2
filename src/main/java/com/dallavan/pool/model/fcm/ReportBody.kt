package com.dallavan.pool.model.fcm

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Wire keys are push_id and user_id; channel and info keep their property names.
 */
@Serializable
data class ReportBody(
    @SerialName("push_id")
    var pushId: String?,
    var channel: String?,
    @SerialName("user_id")
    var userId: String?,
    var info: DeviceInfo?
)
