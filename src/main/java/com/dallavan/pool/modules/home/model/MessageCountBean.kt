/*
 * Serializable model holding a mutable integer result and a flag decoded from the message_check
 * JSON key.
 */
package com.dallavan.pool.modules.home.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MessageCountBean(
    var result: Int,
    @SerialName("message_check")
    val messageCheck: Boolean
)
