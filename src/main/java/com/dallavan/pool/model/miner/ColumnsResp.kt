/*
 * Column configurations from a response; empty when JSON omits them.
 */
package com.dallavan.pool.model.miner

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ColumnsResp(
    @Json(name = "columns")
    var columns: List<ColumnConfigBean> = emptyList(),
)
