/*
 * Serializable request body pairing token maps with optional push id and channel.
 */
package com.dallavan.pool.model.account.multi

import kotlinx.serialization.Serializable

@Serializable
data class BatchSignOutBody(
    val tokens: List<Map<String, Long>>,
    val push_id: String? = null,
    val channel: String? = null
)
