/*
 * Borrow record read from JSON, with two display strings that are computed on each access and are
 * not serialized.
 */
package com.dallavan.pool.modules.home.pledge.bean

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.dallavan.pool.utils.TimeUtil

/**
 * Data model of a borrow detail item
 */
@JsonClass(generateAdapter = true)
@Keep
data class BorrowDetailItem(
    val id: Int,
    val coin: String,
    @Json(name = "create_time")
    val createTime: Long,
    @Json(name = "borrow_amount")
    val borrowAmount: String
) {
    /**
     * Amount, a space, then the coin; for example "12.5" and "USDT" give "12.5 USDT".
     */
    val borrowAmountFormat: String
        get() = "$borrowAmount $coin"

    val timeFormat: String
        get() = TimeUtil.formatLong2Time(createTime)
}
