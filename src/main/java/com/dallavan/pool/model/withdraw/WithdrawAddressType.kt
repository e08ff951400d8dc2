/*
 * Models a withdrawal address type as six boolean flags, two of which default to false.
 */
package com.dallavan.pool.model.withdraw

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WithdrawAddressType(
    val chain: Boolean,
    val coinex: Boolean,
    val isChain: Boolean,
    val isCoinex: Boolean,
    val supportChain: Boolean = false,
    val supportCoinex: Boolean = false
)
