/*
 * Wraps one optional coin string for kotlinx.serialization; an absent key decodes as null.
 */
package com.dallavan.pool.model

import kotlinx.serialization.Serializable

@Serializable
data class CoinBean(
    var coin: String? = null
)
