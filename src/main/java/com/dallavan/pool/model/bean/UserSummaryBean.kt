/*
 * Pairs a hashrate string and a profit string, which Moshi maps through its own adapter.
 */
package com.dallavan.pool.model.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserSummaryBean(
    val hashrate: String,
    val profit: String
)
