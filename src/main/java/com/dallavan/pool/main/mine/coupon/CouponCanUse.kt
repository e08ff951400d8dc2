/*
 * Wraps one Moshi-read flag from JSON key can_use, false when absent.
 */
package com.dallavan.pool.main.mine.coupon

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class CouponCanUse(
    @Json(name = "can_use")
    val canUse: Boolean = false,
)
