package com.dallavan.pool.model.fcm

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Wire keys are push_id, user_id and info; channel keeps its property name.
 */
@Serializable
data class ReportBody(
    @SerialName("push_id")
    var pushId: String?,
    var channel: String?,
    @SerialName("user_id")
    var userId: String? = null,
    @SerialName("info")
    var deviceInfo: DeviceInfo?
)
