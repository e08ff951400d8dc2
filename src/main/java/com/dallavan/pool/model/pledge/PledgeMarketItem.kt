/*
 * Holds one pledge market entry as ten mutable String properties, each defaulting to an empty
 * string, so the adapter can build an item even when JSON omits keys.
 */
package com.dallavan.pool.model.pledge

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@StabilityInferred(parameters = 0)
data class PledgeMarketItem(
    var add_pledge_rate: String = "",
    var close_pledge_rate: String = "",
    var coin: String = "",
    var initial_pledge_rate: String = "",
    var money: String = "",
    var name: String = "",
    var trading_fee_rate: String = "",
    var user_max_borrow: String = "",
    var user_min_borrow: String = "",
    var user_total_borrow: String = ""
)
