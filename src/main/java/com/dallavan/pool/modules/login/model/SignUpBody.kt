/*
 * Serializable sign-up payload; refer is optional and falls back to null when absent from input.
 */
package com.dallavan.pool.modules.login.model

import kotlinx.serialization.Serializable

@Serializable
data class SignUpBody(
    var account: String,
    var password: String,
    var refer: String? = null,
    var token: String,
)
