/*
 * Holds a decoded block record with an optional block number, a start and end time, and a list of
 * per-block entries, mapping snake_case JSON keys to properties.
 */
package com.dallavan.pool.modules.pool.record.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BlockDetailBean(
        @SerialName("block_num")
        val blockNum: String? = null,
        val date: List<Date> = emptyList(),
        @SerialName("end_time")
        val endTime: Long = 0,
        @SerialName("start_time")
        val startTime: Long = 0
) {
    /**
     * Every field has a default, so an entry whose JSON lacks a key still decodes, with null for
     * the missing value, or 0 for a missing time.
     */
    @Serializable
    data class Date(
            @SerialName("block_reward")
            val blockReward: Double? = null,
            val hash: String? = null,
            val time: Long = 0,
            @SerialName("block_url")
            val blockUrl: String? = null
    )
}
