/*
 * Moshi-serialized body carrying a coin, a withdrawal address and an optional address type,
 * written under snake_case JSON keys.
 */
package com.dallavan.pool.main.wallet.detail

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class AddressCheckBody(
    var coin: String,
    @Json(name = "withdraw_address") var withdrawAddress: String,
    @Json(name = "address_type") var addressType: String?
)
