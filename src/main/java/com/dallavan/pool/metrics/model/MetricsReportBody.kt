/*
 * Wraps a list of metric items in one serializable object under the key "data".
 */
package com.dallavan.pool.metrics.model

import kotlinx.serialization.Serializable

@Serializable
internal data class MetricsReportBody(val data: List<MetricsItem>)
