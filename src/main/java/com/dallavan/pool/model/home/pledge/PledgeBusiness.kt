/*
 * Pairs a business code with its display name, both decoded as required strings.
 */
package com.dallavan.pool.model.home.pledge

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PledgeBusiness(
    val business: String,
    val name: String
)
