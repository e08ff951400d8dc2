/*
 * Serializable request body that carries a token, an email address and a business string.
 */
package com.dallavan.pool.modules.mine.safecenter.email.model

import kotlinx.serialization.Serializable

@Serializable
data class GetEmailCodeBody(
        var token: String,
        var email: String,
        var business:String)
