/*
 * Groups the pledge coin list, account, transfer type and optional verification fields under
 * snake_case JSON keys; only verifyType and verifyCode are nullable, and every property is
 * mutable.
 */
package com.dallavan.pool.modules.home.pledge.bean

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class LoanBalanceTransferBody(
    @Json(name = "pledge_coins")
    var pledgeCoins: List<CoinsBody>,
    var account: String,
    @Json(name = "transfer_type")
    var transferType: String,
    @Json(name = "verify_type")
    var verifyType: String?,
    @Json(name = "verify_code")
    var verifyCode: String?
)
