/*
 * Request body with a coupon id, serializable through kotlinx.serialization.
 */
package com.dallavan.pool.modules.mine.coupon

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class UseCouponBody(
    var id: String = ""
)
