/*
 * Decodes the coupon-status response. A missing in_use field decodes as true.
 */
package com.dallavan.pool.modules.mine.coupon

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class CouponStatus(
    @SerialName("in_use") val inUse: Boolean = true,
)
