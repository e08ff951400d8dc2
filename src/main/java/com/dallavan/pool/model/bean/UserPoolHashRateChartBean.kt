/*
 * Holds hashrate chart data as a start value, a unit string and three optional float series.
 */
package com.dallavan.pool.model.bean

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding still succeeds when a key is missing.
 */
@Serializable
class UserPoolHashRateChartBean (
    var start: Long = 0L,
    var unit: String? = null,
    var hashrate: ArrayList<Float>? = null,
    var reject_rate: ArrayList<Float>? = null,
    var active_workers: ArrayList<Float>? = null
)
