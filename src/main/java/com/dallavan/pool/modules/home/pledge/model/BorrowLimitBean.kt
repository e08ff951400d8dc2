/*
 * Holds borrowing limits decoded from JSON with kotlinx.serialization. Amounts stay as strings and
 * fall back to "0" when a key is absent, and coin falls back to USDT.
 */
package com.dallavan.pool.modules.home.pledge.model

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class BorrowLimitBean(
    var coin: String = "USDT",
    @SerialName("pledge_value_amount_limit")
    val pledgeValueAmountLimit: String = "0",
    @SerialName("can_borrow_amount")
    val canBorrowAmount: String = "0",
    @SerialName("min_borrow_amount")
    val minBorrowAmount: String = "0"
)
