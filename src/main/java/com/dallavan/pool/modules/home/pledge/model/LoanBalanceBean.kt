/*
 * Decodes an account's available balance from JSON, with empty strings for missing fields, and
 * offers a display form of it.
 */
package com.dallavan.pool.modules.home.pledge.model

import androidx.annotation.Keep
import com.dallavan.pool.modules.home.pledge.util.formatDecimalFromScientific
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class LoanBalanceBean(val account: String = "", @SerialName("available_balance") val availableBalance: String = ""){
    val formattedAvailableBalance: String
        get() {
            // The balance is reformatted on every read, and the raw decoded string is left
            // unchanged.
            return availableBalance.formatDecimalFromScientific()
        }
}
