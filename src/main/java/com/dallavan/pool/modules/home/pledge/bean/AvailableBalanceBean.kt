/*
 * Coin balance parsed with Moshi, where each field falls back to an empty string when its JSON key
 * is absent.
 */
package com.dallavan.pool.modules.home.pledge.bean

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class AvailableBalanceBean(
    val coin: String = "",
    @Json(name = "available_balance")
    val availableBalance: String = ""
)
