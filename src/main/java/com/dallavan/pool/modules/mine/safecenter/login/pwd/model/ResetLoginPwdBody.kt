/*
 * Serializable request body pairing a nullable token with the new password, sent as new_password.
 */
package com.dallavan.pool.modules.mine.safecenter.login.pwd.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ResetLoginPwdBody(
    val token: String?,
    @SerialName(value = "new_password") val newPassword: String
)
