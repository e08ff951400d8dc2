package com.dallavan.pool.model.coupon

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 *      has_can_use	是 	bool	是否有未使用的
*/
@JsonClass(generateAdapter = true)
data class CouponUnUseBean(
        @Json(name = "has_can_use")
        val hasCanUse: Boolean
)
