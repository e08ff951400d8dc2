/*
 * Decodes the is_position_finished flag from a repayment response, and falls back to false when
 * the key is missing.
 */
package com.dallavan.pool.modules.home.pledge.model

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class CoinRepaymentBean(
    @SerialName("is_position_finished")
    val isPositionFinished: Boolean = false
)
