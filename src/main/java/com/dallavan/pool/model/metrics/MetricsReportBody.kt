/*
 * Wraps a list of metric items under one data key.
 */
package com.dallavan.pool.model.metrics

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MetricsReportBody(
    val data: List<MetricsItem>
)
