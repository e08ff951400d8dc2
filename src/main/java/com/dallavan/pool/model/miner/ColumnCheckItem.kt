/*
 * A column key paired with its ticked state; JSON must supply both.
 */
package com.dallavan.pool.model.miner

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ColumnCheckItem(
    @Json(name = "key")
    val key: String,
    @Json(name = "checked")
    val checked: Boolean,
)
