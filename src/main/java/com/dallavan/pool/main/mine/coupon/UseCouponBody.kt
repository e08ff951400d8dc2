/*
 * Moshi-serialized body holding one coupon id, empty by default.
 */
package com.dallavan.pool.main.mine.coupon

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class UseCouponBody(var id: String = "")
