/*
 * Holds one shared-earnings record decoded with kotlinx.serialization; every value is a nullable
 * string, so keys absent from the input decode to null instead of failing.
 */
package com.dallavan.pool.model.earnings

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Snake_case keys map through SerialName, and only hashrate defaults to "--" when its key is
 * absent.
 */
@Serializable
data class SharedItem(
    val id: String? = null,
    val coin: String? = null,
    val date: String? = null,
    val user: String? = null,
    val type: String? = null,
    val profit: String? = null,
    @SerialName("accept_user") val acceptUser: String? = null,
    @SerialName("share_percent") val sharePercent: String? = null,
    @SerialName("share_profit") val shareProfit: String? = null,
    val currency: String? = null,
    val price: String? = null,
    @SerialName("share_money") val shareMoney: String? = null,
    val hashrate: String? = "--",
)
