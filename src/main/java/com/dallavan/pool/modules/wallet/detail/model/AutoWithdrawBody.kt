/*
 * Serializable payload holding a coin, withdrawal address and auto-pay flag.
 */
package com.dallavan.pool.modules.wallet.detail.model

import kotlinx.serialization.Serializable

/**
 * Serialized keys reuse these snake_case property names unchanged.
 */
@Serializable
data class AutoWithdrawBody(
    var coin: String,
    var withdraw_address: String,
    var is_auto_pay: Boolean
)
