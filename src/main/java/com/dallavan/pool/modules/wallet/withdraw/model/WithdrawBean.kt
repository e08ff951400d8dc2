/*
 * Serializable holder for one string, taken from the serialized key order_id.
 */
package com.dallavan.pool.modules.wallet.withdraw.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing order_id decodes to an empty string.
 */
@Serializable
data class WithdrawBean(
    @SerialName("order_id")
    val orderId: String = ""
)
