/*
 * Holds one gift record entry as optional strings, including its date and the pplns, pps, solo and
 * total profit amounts.
 */
package com.dallavan.pool.modules.pool.record.model

import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so a key missing from the input decodes as null instead of
 * raising an error.
 */
@Serializable
data class GiftRecordItem(
    val coin: String? = null,
    val currency: String? = null,
    val date: String? = null,
    val id: String? = null,
    val pplns_profit: String? = null,
    val pps_profit: String? = null,
    val price: String? = null,
    val solo_profit: String? = null,
    val total_money: String? = null,
    val total_profit: String? = null
)
