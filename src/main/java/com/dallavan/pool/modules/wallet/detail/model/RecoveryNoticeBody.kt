/*
 * Serializable payload of a key, a coin and a boolean value, each of which can be reassigned after
 * construction.
 */
package com.dallavan.pool.modules.wallet.detail.model

import kotlinx.serialization.Serializable

@Serializable
data class RecoveryNoticeBody(
    var key: String = "",
    var coin: String = "",
    var value: Boolean = false
)
