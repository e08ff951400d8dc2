/*
 * Moshi JSON model for one user's account, remark and same-setting flag; every property has a
 * default, so any key may be missing.
 */
package com.dallavan.pool.model.wallet

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PaymentSettingSyncBean(
    @Json(name = "user_id") val userId: String = "",
    val account: String = "",
    val remark: String = "",
    @Json(name = "is_same_setting") val isSameSetting: Boolean = false,
)
