/*
 * Serializable request body carrying a password plus a verification code and its type.
 */
package com.dallavan.pool.modules.mine.safecenter.model

import kotlinx.serialization.Serializable

@Serializable
data class Verify4UpdatePwdBody(
    var password: String?,
    var verify_code: String?,
    var verify_type: String?,
)
