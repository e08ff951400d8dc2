/*
 * Three required strings, serialized under their property names coin, amount and account.
 */
package com.dallavan.pool.modules.home.pledge.bean

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class CoinRepaymentBody(
    var coin: String,
    var amount: String,
    var account: String
)
