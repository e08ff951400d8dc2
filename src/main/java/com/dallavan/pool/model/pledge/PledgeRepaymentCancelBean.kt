/*
 * Holds a coin and two amounts read from the JSON keys deal_amount and left_amount; coin defaults
 * to "", while both amounts have no default.
 */
package com.dallavan.pool.model.pledge

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@StabilityInferred(parameters = 0)
data class PledgeRepaymentCancelBean(
    var coin: String = "",
    @Json(name = "deal_amount") var dealAmount: String,
    @Json(name = "left_amount") var leftAmount: String,
)
