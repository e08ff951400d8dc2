/*
 * Holds the amount that can be transferred, read from can_transfer_amount, and defaults to an
 * empty string when the key is absent.
 */
package com.dallavan.pool.modules.home.pledge.bean

import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
@StabilityInferred(parameters = 1)
data class TransferLimitBean(
    @Json(name = "can_transfer_amount") val canTransferAmount: String = ""
)
