/*
 * Wraps a list of ColumnCheckItem values for kotlinx serialization.
 */
package com.dallavan.pool.modules.miner.model

import kotlinx.serialization.Serializable

@Serializable
data class SaveColumnsReq constructor(
    val columns: List<ColumnCheckItem>,
)
