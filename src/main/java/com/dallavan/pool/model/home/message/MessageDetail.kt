/*
 * Describes one message with its text, read flag, time and user id, plus optional last and next
 * neighbours given as id and title pairs. Moshi maps the snake_case keys through @Json, and both
 * neighbours default to null when absent.
 */
package com.dallavan.pool.model.home.message

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MessageDetail(
    var content: String,
    var id: Int,
    @Json(name = "is_check")
    var isCheck: Boolean,
    @Json(name = "last_message")
    var lastMessage: LastMessage? = null,
    @Json(name = "next_message")
    var nextMessage: NextMessage? = null,
    var time: Long,
    var title: String,
    @Json(name = "user_id")
    var userId: Int
) {
    @JsonClass(generateAdapter = true)
    data class LastMessage(
        var id: Int,
        var title: String
    )

    @JsonClass(generateAdapter = true)
    data class NextMessage(
        var id: Int,
        var title: String
    )
}
