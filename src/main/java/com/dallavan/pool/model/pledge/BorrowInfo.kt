/*
 * Holds borrow figures as five required strings. No field has a default, so JSON lacking any of
 * them fails to parse. Values stay strings, and nothing here parses them as numbers.
 */
package com.dallavan.pool.model.pledge

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi reads and writes this class through BorrowInfoJsonAdapter.
 */
@JsonClass(generateAdapter = true)
data class BorrowInfo(
    @Json(name = "borrow_amount")
    @SerializedName("borrow_amount")
    val borrowAmount: String,
    @Json(name = "index_price")
    @SerializedName("index_price")
    val indexPrice: String,
    @Json(name = "user_max_borrow")
    @SerializedName("user_max_borrow")
    val userMaxBorrow: String,
    @Json(name = "user_min_borrow")
    @SerializedName("user_min_borrow")
    val userMinBorrow: String,
    @Json(name = "user_total_borrow")
    @SerializedName("user_total_borrow")
    val userTotalBorrow: String,
)
