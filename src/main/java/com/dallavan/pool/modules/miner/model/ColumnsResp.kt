/*
 * Wraps the column list, which decodes as empty when the field is absent.
 */
package com.dallavan.pool.modules.miner.model

import kotlinx.serialization.Serializable

@Serializable
data class ColumnsResp(
    var columns: List<ColumnConfigBean> = emptyList()
)
