/*
 * Serializable body holding a new group's name, serialized under the key group_name.
 */
package com.dallavan.pool.modules.miner.model

import kotlinx.serialization.Serializable

@Serializable
data class AddGroupBody(
    var group_name: String
)
