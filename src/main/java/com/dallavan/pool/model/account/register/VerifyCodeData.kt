package com.dallavan.pool.model.account.register

/**
 * Sent with a sign-up email code: the token the sign-up verification must send back.
 */
data class VerifyCodeData(
    var token: String? = null
)
