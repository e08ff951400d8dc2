/*
 * Carries the transferable amount as a string, defaulting to empty when the key is absent.
 */
package com.dallavan.pool.modules.home.pledge.model

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class TransferLimitBean(
    @SerialName("can_transfer_amount") val canTransferAmount: String = "",
)
