/*
 * A serializable payload that maps the has_can_use JSON field to a non-null Boolean.
 */
package com.dallavan.pool.modules.mine.coupon.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CouponUnUseBean(
    @SerialName("has_can_use") val hasCanUse: Boolean,
)
