/*
 * Carries non-null email, captcha and refer strings plus a nullable token, all mutable after
 * construction.
 */
package com.dallavan.pool.model.register

data class SignUpVerifyBody(
    var email: String,
    var captcha: String,
    var refer: String,
    var token: String?
)
