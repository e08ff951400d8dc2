/*
 * Carries account and password, both required and non-null, plus refer and token, which may be
 * null.
 */
package com.dallavan.pool.model.register

data class SignUpBody(
    var account: String,
    var password: String,
    var refer: String?,
    var token: String?
)
