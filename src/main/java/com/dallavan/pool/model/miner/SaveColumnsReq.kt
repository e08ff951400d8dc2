/*
 * Request body that carries a list of column check items under "columns".
 */
package com.dallavan.pool.model.miner

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SaveColumnsReq(
    @Json(name = "columns") val columns: List<ColumnCheckItem>
)
