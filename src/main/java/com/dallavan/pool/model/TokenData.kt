/*
 * Serializable wrapper carrying one token string; the field is optional when decoding.
 */
package com.dallavan.pool.model

import kotlinx.serialization.Serializable

@Serializable
data class TokenData(
    var token: String = ""
)
