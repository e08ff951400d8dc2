/*
 * Mutable per-coin input state: entered amount, checked flag and error text.
 */
package com.dallavan.pool.modules.home.pledge.repayment

import androidx.annotation.Keep

@Keep
data class PledgeCoinInputState(
    var coin: String,
    var inputAmount: String,
    var checked: Boolean,
    var errorText: String = "",
)
