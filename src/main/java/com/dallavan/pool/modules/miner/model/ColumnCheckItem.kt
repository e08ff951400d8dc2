/*
 * Serializable item pairing a column key with whether that column is checked.
 */
package com.dallavan.pool.modules.miner.model

import kotlinx.serialization.Serializable

@Serializable
data class ColumnCheckItem(
    val key: String,
    val checked: Boolean,
)
