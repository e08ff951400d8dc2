/*
 * Groups five required strings. Three of them map to snake_case JSON keys through Moshi's Json
 * annotation, and Moshi is asked to generate the adapter for the class.
 */
package com.dallavan.pool.model.withdraw

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AddAddressBookBody(
    var coin: String,
    @Json(name = "withdraw_address") var withdrawAddress: String,
    var remark: String,
    @Json(name = "verify_code") var verifyCode: String,
    @Json(name = "verify_type") var verifyType: String
)
