/*
 * Holds an account and its available balance as strings, both empty by default when absent, and
 * gives the balance run through formatDecimalFromScientific for display.
 */
package com.dallavan.pool.modules.home.pledge.bean

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.dallavan.pool.modules.home.pledge.util.formatDecimalFromScientific

@Keep
@JsonClass(generateAdapter = true)
data class LoanBalanceBean(
    val account: String = "",
    @Json(name = "available_balance")
    val availableBalance: String = ""
) {

    fun getFormattedAvailableBalance() =
        availableBalance.formatDecimalFromScientific()

}
