/*
 * Holds one block-detail JSON payload: a block number, start and end times, and a list of entries
 * that each carry a reward, hash, time and URL. The @Json names map the snake_case keys to these
 * properties.
 */
package com.dallavan.pool.model.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BlockDetailBean(
    @Json(name = "block_num")
    val blockNum: String,
    val date: List<Date>,
    @Json(name = "end_time")
    val endTime: Long,
    @Json(name = "start_time")
    val startTime: Long
) {
    @JsonClass(generateAdapter = true)
    data class Date(
        @Json(name = "block_reward")
        val blockReward: Double,
        val hash: String,
        val time: Long,
        @Json(name = "block_url")
        val blockUrl: String
    )
}
