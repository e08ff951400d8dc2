/*
 * Serializable body holding a coin, an amount and an account, all stored as mutable strings.
 */
package com.dallavan.pool.modules.home.pledge.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class CoinRepaymentBody(
    var coin: String,
    var amount: String,
    var account: String,
)
