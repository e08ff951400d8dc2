/*
 * Holds one page of block records decoded with kotlinx.serialization, with snake_case keys mapped
 * to fields and each nested Data entry describing one block.
 */
package com.dallavan.pool.modules.home.pooldetail.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so absent keys decode as zero, false, an empty list or null.
 */
@Serializable
data class BlockRecordBean(
    val count: Int = 0,
    val data: List<Data> = listOf(),
    @SerialName("has_next")
    val hasNext: Boolean = false,
    @SerialName("has_prev")
    val hasPrev: Boolean = false,
    @SerialName("next_cursor")
    val nextCursor: Int? = null,
    @SerialName("prev_cursor")
    val prevCursor: Int? = null
) {
    /**
     * Only blockType lacks a default, so its key must be present when decoding unless the Json
     * configuration relaxes that.
     */
    @Serializable
    data class Data(
        @SerialName("block_hash")
        val blockHash: String = "",
        @SerialName("block_type")
        val blockType: String?,
        val coin: String = "",
        val confirmations: Int = 0,
        val diff: String? = null,
        val height: Int = 0,
        val luck: String? = "",
        val reward: String? = null,
        @SerialName("running_time")
        val runningTime: Long = 0,
        @SerialName("solo_block")
        val soloBlock: Boolean = false,
        val time: Long = 0,
        val url: String = ""
    )
}
