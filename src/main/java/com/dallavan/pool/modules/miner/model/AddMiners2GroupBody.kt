/*
 * Serializable body naming a coin, target group, and workers, all passed as strings.
 */
package com.dallavan.pool.modules.miner.model

import kotlinx.serialization.Serializable

@Serializable
data class AddMiners2GroupBody(
    val coin: String,
    val group_id: String,
    val worker_ids: String,
)
