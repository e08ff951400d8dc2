/*
 * Holds a single string mapped to JSON key order_id, empty by default.
 */
package com.dallavan.pool.model.withdraw

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WithdrawBean(
    @Json(name = "order_id") val orderId: String = ""
)
