/*
 * A serializable pair of txid and verify_code strings, both defaulting to empty.
 */
package com.dallavan.pool.modules.home.accelerate.model

import kotlinx.serialization.Serializable

@Serializable
data class AccelerateFreeBody(var txid: String="",var verify_code: String="")
