/*
 * Pairs a coin with its money amount, and both may be absent.
 */
package com.dallavan.pool.model.wallet

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MemoryCoinBean(
    val coin: String?,
    val money:String?
)
