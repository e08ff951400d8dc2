/*
 * Serializable request body that pairs a position id with an auto-add flag, sent under snake_case
 * JSON keys.
 */
package com.dallavan.pool.modules.home.pledge.model

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class LoanPositionBody(
    @SerialName("auto_add")
    var autoAdd: Boolean,
    @SerialName("position_id")
    var positionId: String
)
