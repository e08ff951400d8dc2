/*
 * Holds a coupon summary read through Moshi's generated adapter. Every field has a default, so
 * absent JSON keys give null or false.
 */
package com.dallavan.pool.main.mine.coupon

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class CouponBrief(
    val name: String? = null,
    val duration: String? = null,
    @Json(name = "coupon_type")
    val couponType: String? = null,
    val status: String? = null,
    val expired: Boolean = false,
)
