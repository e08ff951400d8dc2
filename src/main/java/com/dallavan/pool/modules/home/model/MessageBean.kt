/*
 * Holds one page of a paged message list, decoded with kotlinx.serialization, which maps
 * snake_case keys onto camelCase properties through SerialName.
 */
package com.dallavan.pool.modules.home.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MessageBean(
    val count: Int,
    @SerialName("curr_page") val currPage: Int,
    val data: List<Data>,
    @SerialName("has_next") val hasNext: Boolean,
    val total: Int,
    @SerialName("total_page") val totalPage: Int
) {

    /**
     * One entry of data; isCheck is its only var, so it can change after decoding while the other
     * fields stay fixed.
     */
    @Serializable
    data class Data(
        val content: String,
        val id: String,
        @SerialName("is_check") var isCheck: Boolean,
        val time: Long,
        val title: String,
        @SerialName("user_id") val userId: String
    )
}
