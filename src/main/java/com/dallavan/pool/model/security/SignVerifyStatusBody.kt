/*
 * Serializable data holding nullable verify code and type, plus a non-null boolean sign-in
 * verification flag.
 */
package com.dallavan.pool.model.security

import kotlinx.serialization.Serializable

@Serializable
data class SignVerifyStatusBody(
    var verify_code: String?,
    var verify_type: String?,
    var is_signin_verify: Boolean
)
