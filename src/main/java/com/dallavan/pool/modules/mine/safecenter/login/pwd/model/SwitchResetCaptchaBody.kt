/*
 * Serializable body pairing a nullable token with old and new captcha types, which SerialName
 * encodes under snake_case keys.
 */
package com.dallavan.pool.modules.mine.safecenter.login.pwd.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SwitchResetCaptchaBody(
    val token: String?,
    @SerialName("old_captcha_type") val oldCaptchaType: String,
    @SerialName("new_captcha_type") val newCaptchaType: String,
)
