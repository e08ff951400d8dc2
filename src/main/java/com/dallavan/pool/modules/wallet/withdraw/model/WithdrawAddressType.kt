/*
 * Serializable set of nine boolean flags, each read from the serialized key of the same name.
 */
package com.dallavan.pool.modules.wallet.withdraw.model

import kotlinx.serialization.Serializable

/**
 * Every flag defaults to false, so a key absent from the input decodes as false.
 */
@Serializable
data class WithdrawAddressType(
    val chain: Boolean = false,
    val coinex: Boolean = false,
    val isChain: Boolean = false,
    val isCoinex: Boolean = false,
    val inner: Boolean = false,
    val isInner: Boolean = false,
    val supportInner: Boolean = false,
    val supportChain: Boolean = false,
    val supportCoinex: Boolean = false
)
