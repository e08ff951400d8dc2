/*
 * Holds one user's exchange settings as read from JSON by Moshi; only user_id is required, and
 * absent keys take the defaults declared here.
 */
package com.dallavan.pool.model.wallet

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ExchangeSettingCompareBean(
    @Json(name = "user_id")
    val userId: String,
    val account: String = "",
    val remark: String? = "",
    @Json(name = "auto_exchange")
    val autoExchange: Boolean = false,
    val money: String? = null,
    val coin: String? = null,
    @Json(name = "min_amount")
    val minAmount: String? = null,
    @Json(name = "max_amount")
    val maxAmount: String? = null,
)
