/*
 * Holds one flag read from is_position_finished, which is false when the key is absent.
 */
package com.dallavan.pool.modules.home.pledge.bean

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class CoinRepaymentBean(
    @Json(name = "is_position_finished")
    val isPositionFinished: Boolean = false
)
