/*
 * Request body where only captcha is required; the other fields default to null.
 */
package com.dallavan.pool.model.email

data class VerifyEmailCodeBody(
    var captcha: String,
    var verify_code: String? = null,
    var verify_type: String? = null,
    var business: String? = null
)
