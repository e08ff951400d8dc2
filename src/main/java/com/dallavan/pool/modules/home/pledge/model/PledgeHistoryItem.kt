/*
 * Holds one history entry decoded with kotlinx.serialization, mapping the JSON keys create_time
 * and business_name onto camelCase properties.
 */
package com.dallavan.pool.modules.home.pledge.model

import androidx.annotation.Keep

/**
 * Every property has a default, so a payload missing any key still decodes, with empty strings or
 * zero.
 */
@kotlinx.serialization.Serializable
@Keep
data class PledgeHistoryItem(
    val id: String = "",
    val coin: String = "",
    @kotlinx.serialization.SerialName("create_time")
    val createTime: Long = 0,
    val business: String = "",
    @kotlinx.serialization.SerialName("business_name")
    val businessName: String = "",

    val change: String = "",
    val after: String = ""
)
