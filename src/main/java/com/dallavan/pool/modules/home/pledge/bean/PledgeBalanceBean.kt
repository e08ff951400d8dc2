/*
 * Holds a coin with its available balance as read by Moshi, and exposes a reformatted copy of that
 * balance.
 */
package com.dallavan.pool.modules.home.pledge.bean

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.dallavan.pool.modules.home.pledge.util.formatDecimalFromScientific

@JsonClass(generateAdapter = true)
@Keep
data class PledgeBalanceBean(
    val coin: String = "",
    @Json(name = "available_balance")
    val availableBalance: String = "",
) {
    /**
     * Has no backing field, so it is recomputed on each read and is left out of equals and of JSON
     * output.
     */
    val formattedAvailableBalance : String
        get() = this.availableBalance.formatDecimalFromScientific()
}
