package com.dallavan.pool.model.httpbody

/**
 * The session token to end (POST /res/account/sign/out).
 */
data class SignOutBodyInfo(
    var token: String?
)
