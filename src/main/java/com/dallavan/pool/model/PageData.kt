/*
 * Serializable page of T items plus paging counters; every field has a default, so each may be
 * absent when decoding.
 */
package com.dallavan.pool.model

import kotlinx.serialization.Serializable

@Serializable
data class PageData<T>(
    var count: Int = 0,
    var curr_page: Int = 0,
    var has_next: Boolean = false,
    var total: Int = 0,
    var total_page: Int = 0,
    var data: List<T>? = null
)
