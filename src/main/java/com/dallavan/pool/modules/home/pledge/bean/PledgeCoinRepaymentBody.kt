/*
 * Holds a list of coins, a coin string and a verification code and type, which Moshi maps to and
 * from the snake_case keys in the annotations.
 */
package com.dallavan.pool.modules.home.pledge.bean

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class PledgeCoinRepaymentBody(
    @Json(name = "pledge_coins")
    var pledgeCoins: List<CoinsBody>,
    var coin: String,
    @Json(name = "verify_code")
    var verifyCode: String,
    @Json(name = "verify_type")
    var verifyType: String
)
