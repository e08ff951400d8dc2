/*
 * Describes a message decoded with kotlinx.serialization; snake_case JSON keys map to properties
 * through SerialName, and the linked last and next messages are optional.
 */
package com.dallavan.pool.modules.home.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MessageDetail(
    var content: String,
    var id: Int,
    @SerialName("is_check") var isCheck: Boolean,
    @SerialName("last_message") var lastMessage: LastMessage? = null,
    @SerialName("next_message") var nextMessage: NextMessage? = null,
    var time: Long,
    var title: String,
    @SerialName("user_id") var userId: Int
) {
    /**
     * Holds only an id and title; a missing last_message key decodes to null through the parent's
     * default.
     */
    @Serializable
    data class LastMessage(
        var id: Int,
        var title: String
    )

    @Serializable
    data class NextMessage(
        var id: Int,
        var title: String
    )
}
