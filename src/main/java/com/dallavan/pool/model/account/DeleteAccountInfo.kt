/*
 * Holds six required Strings; the two limit fields map to the snake_case JSON keys
 * amount_lowest_limit and amount_highest_limit.
 */
package com.dallavan.pool.model.account

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DeleteAccountInfo(
    val account: String,
    val email: String,
    val amount: String,
    val currency: String,
    @Json(name = "amount_lowest_limit") val amountLowestLimit: String,
    @Json(name = "amount_highest_limit") val amountHighestLimit: String
)
