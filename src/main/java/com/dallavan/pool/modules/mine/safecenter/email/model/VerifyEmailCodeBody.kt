/*
 * Serializable request body for a verification check: captcha is required, and the other three
 * fields default to null.
 */
package com.dallavan.pool.modules.mine.safecenter.email.model

import kotlinx.serialization.Serializable

@Serializable
data class VerifyEmailCodeBody(
    var captcha: String,
    var verify_code: String? = null,
    var verify_type: String? = null,
    var business: String? = null,
)
