/*
 * Holds mode, pool and profit coin strings, each defaulting to empty, with profitCoin read from
 * profit_coin.
 */
package com.dallavan.pool.model.accountmanage

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ModifyProfitCoinData(
    var mode: String = "",
    var pool: String = "",
    @Json(name = "profit_coin")
    var profitCoin: String = ""
)
