package com.dallavan.pool.modules.home.pledge.bean

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Data model of borrow limits
 */
@JsonClass(generateAdapter = true)
@Keep
data class BorrowLimitBean(
    var coin: String = "USDT",
    @Json(name = "pledge_value_amount_limit")
    val pledgeValueAmountLimit: String = "0",
    @Json(name = "can_borrow_amount")
    val canBorrowAmount: String = "0",
    @Json(name = "min_borrow_amount")
    val minBorrowAmount: String = "0",
)
