/*
 * Kotlin model for a paged JSON response: paging counters and a has_next flag plus a list of
 * DataBean items. @Json maps the snake_case keys, and generateAdapter asks Moshi codegen to
 * generate the adapter.
 */
package com.dallavan.pool.model.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CallBoardBean(
    val count: Int,
    @Json(name = "curr_page")
    val currPage: Int,
    val `data`: List<DataBean>,
    @Json(name = "has_next")
    val hasNext: Boolean,
    val total: Int,
    @Json(name = "total_page")
    val totalPage: Int,
) {
    /**
     * isTop is the only property with a default, so a missing is_top can resolve to false. Every
     * other item property has to be present.
     */
    @JsonClass(generateAdapter = true)
    data class DataBean(
        @Json(name = "article_url")
        val articleUrl: String,
        val content: String,
        val id: String,
        @Json(name = "is_top")
        val isTop: Boolean = false,
        val lang: String,
        @Json(name = "publish_time")
        val publishTime: Long,
        val title: String,
    )
}
