/*
 * Kotlinx-serializable body pairing a token with a password; both fields are required and
 * non-null.
 */
package com.dallavan.pool.modules.mine.safecenter.model

import kotlinx.serialization.Serializable

@Serializable
data class UpdatePwdBody(var token: String, var password: String)
