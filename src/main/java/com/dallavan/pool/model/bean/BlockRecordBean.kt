/*
 * Holds one page of block records decoded from JSON. The outer bean carries paging counters and a
 * list of Data entries, and @Json maps the snake_case keys onto camelCase properties.
 */
package com.dallavan.pool.model.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BlockRecordBean(
    val count: Int,
    @Json(name = "curr_page") val currPage: Int,
    val data: List<Data>,
    @Json(name = "has_next") val hasNext: Boolean,
    val total: Int,
    @Json(name = "total_page") val totalPage: Int
) {
    /**
     * Every property except blockType has a default, so code that builds a Data by hand only has
     * to pass blockType.
     */
    @JsonClass(generateAdapter = true)
    data class Data(
        @Json(name = "block_hash") val blockHash: String = "",
        @Json(name = "block_type") val blockType: String?,
        val coin: String = "",
        val confirmations: Int = 0,
        val diff: String = "",
        val height: Int = 0,
        val luck: String? = "",
        val reward: String = "",
        @Json(name = "running_time") val runningTime: Long = 0,
        @Json(name = "solo_block") val soloBlock: Boolean = false,
        val time: Long = 0,
        val url: String = ""
    )
}
