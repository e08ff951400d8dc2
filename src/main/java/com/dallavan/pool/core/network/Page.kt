/*
 * Serializable paged response whose fields all have defaults, so each missing key falls back to an
 * empty, single, final page instead of failing.
 */
package com.dallavan.pool.core.network

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class Page<T>(
    val count: Int = 0,
    @SerialName("curr_page") val currPage: Int = 1,
    @SerialName("has_next") val hasNext: Boolean = false,
    @SerialName("total_page") val totalPage: Int = 1,
    val total: Int = 0,
    val data: List<T> = emptyList(),
)
