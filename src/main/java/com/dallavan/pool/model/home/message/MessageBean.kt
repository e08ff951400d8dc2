/*
 * Holds one page of messages read from JSON: paging counters plus a list of entries, with
 * snake_case keys mapped through @Json.
 */
package com.dallavan.pool.model.home.message

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MessageBean(
    val count: Int,

    @Json(name = "curr_page")
    val currPage: Int,

    val `data`: List<Data>,

    @Json(name = "has_next")
    val hasNext: Boolean,

    val total: Int,

    @Json(name = "total_page")
    val totalPage: Int,
) {
    /**
     * One message entry. isCheck is a var, so it can change after parsing.
     */
    @JsonClass(generateAdapter = true)
    data class Data(
        val content: String,

        val id: String,

        @Json(name = "is_check")
        var isCheck: Boolean,

        val time: Long,

        val title: String,

        @Json(name = "user_id")
        val userId: String,
    )
}
