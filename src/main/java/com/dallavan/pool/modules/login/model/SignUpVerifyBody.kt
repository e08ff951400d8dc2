/*
 * Serializable sign-up payload keyed by email and captcha; refer defaults to null when absent.
 */
package com.dallavan.pool.modules.login.model

import kotlinx.serialization.Serializable

@Serializable
data class SignUpVerifyBody(
    var email: String,
    var captcha: String,
    var refer: String? = null,
    var token: String,
)
