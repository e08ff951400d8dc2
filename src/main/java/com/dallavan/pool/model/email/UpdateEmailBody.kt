/*
 * Mutable request body holding email, captcha, token and business strings.
 */
package com.dallavan.pool.model.email

data class UpdateEmailBody(
    var email: String,
    var captcha: String,
    var token: String,
    var business: String
)
