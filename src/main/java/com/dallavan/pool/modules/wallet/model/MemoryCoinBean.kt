/*
 * Serializable pair of optional coin and money strings, each defaulting to null when absent.
 */
package com.dallavan.pool.modules.wallet.model

import kotlinx.serialization.Serializable

@Serializable
data class MemoryCoinBean(
    val coin: String? = null,
    val money: String? = null
)
