/*
 * Holds one page of a paged JSON list, decoded by Moshi with its snake_case keys mapped to these
 * properties.
 */
package com.dallavan.pool.base

import androidx.annotation.Keep
import com.squareup.moshi.Json

@Keep
data class Page<T>(
    val count: Int,
    @Json(name = "curr_page")
    val currPage: Int,
    @Json(name = "has_next")
    val hasNext: Boolean,
    @Json(name = "total_page")
    val totalPage: Int,
    val total: Int,
    val data: List<T> = emptyList()
)
