/*
 * Holds the interest and min_pledge values, both kept as strings as received.
 */
package com.dallavan.pool.model.home.pledge

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PledgeCalculateBean(
    val interest: String,
    @Json(name = "min_pledge")
    val minPledge: String
)
