/*
 * Request body for a repayment; three properties use snake_case JSON keys, and price and both
 * verify fields default to null.
 */
package com.dallavan.pool.model.home.pledge

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RepaymentBody(
    var type: String,
    @Json(name = "position_id")
    var positionId: String,
    var amount: String,
    var price: String? = null,
    @Json(name = "verify_code")
    var verifyCode: String? = null,
    @Json(name = "verify_type")
    var verifyType: String? = null
)
