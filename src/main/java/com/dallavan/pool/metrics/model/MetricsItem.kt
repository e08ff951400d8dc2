package com.dallavan.pool.metrics.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serialized with short keys c, uc and g; each value field defaults to null.
 */
@Serializable
internal data class MetricsItem(
    // Metric id
    val id: Int,
    val label: Int? = null,
    // Counter value
    @SerialName("c")
    val counter: Int? = null,
    // Unique counter values
    @SerialName("uc")
    val uniqueCounter: List<String>? = null,
    // Gauge value
    @SerialName("g")
    val gauge: Int? = null,
)
