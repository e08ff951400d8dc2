/*
 * Holds one balance-history record as decoded by kotlinx.serialization.
 */
package com.dallavan.pool.modules.wallet.assetrecord.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so decoding succeeds when a key is missing; only status falls back to
 * null rather than empty or zero.
 */
@Serializable
data class BalanceHistoryItem(
    val after: String = "",
    val before: String = "",
    val business: String = "",
    val change: String = "",
    val id: String = "",
    val item: String = "",

    @SerialName("object_id")
    val objectId: String = "",
    val time: Long = 0,

    @SerialName("business_name")
    val businessName: String = "",

    val status: String? = null
)
