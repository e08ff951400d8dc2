/*
 * Moshi-serialized flag read from and written to the JSON key "in_use"; it defaults to true when
 * the key is absent.
 */
package com.dallavan.pool.main.mine.coupon

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class CouponStatus(@Json(name = "in_use") val inUse: Boolean = true)
