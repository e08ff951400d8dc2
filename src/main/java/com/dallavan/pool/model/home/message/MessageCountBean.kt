/*
 * Holds a message count result and a flag read from message_check.
 */
package com.dallavan.pool.model.home.message

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MessageCountBean(
    var result: Int,
    @Json(name = "message_check")
    val messageCheck: Boolean
)
