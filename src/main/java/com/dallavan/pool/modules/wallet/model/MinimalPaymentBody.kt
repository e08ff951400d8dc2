/*
 * Serializable body with required, mutable coin and minimal_payment strings, serialized under
 * those exact keys.
 */
package com.dallavan.pool.modules.wallet.model

import kotlinx.serialization.Serializable

@Serializable
data class MinimalPaymentBody(
    var coin : String,
    var minimal_payment : String
)
