/*
 * Kotlinx-serializable data class holding a group id and group name.
 */
package com.dallavan.pool.modules.miner.model

import kotlinx.serialization.Serializable

@Serializable
data class UpdateGroupBody(
    var group_id: String,
    var group_name: String,
)
