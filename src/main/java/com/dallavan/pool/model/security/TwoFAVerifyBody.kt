/*
 * Serializable request body holding a business value, verification code and verification type.
 */
package com.dallavan.pool.model.security

import kotlinx.serialization.Serializable

@Serializable
data class TwoFAVerifyBody (
    var business: String,
    var verify_code: String,
    var verify_type: String,
)
