/*
 * Describes one metric entry: a required integer id plus optional label, counter, unique-counter
 * list and gauge under short JSON keys.
 */
package com.dallavan.pool.model.metrics

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MetricsItem(
    val id: Int,
    val label: Int? = null,
    @Json(name = "c")
    val counter: Int? = null,
    @Json(name = "uc")
    val uniqueCounter: List<String>? = null,
    @Json(name = "g")
    val gauge: Int? = null
)
