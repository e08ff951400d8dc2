/*
 * Serializable body holding a nullable token, a captcha type and an optional channel that defaults
 * to null.
 */
package com.dallavan.pool.modules.mine.safecenter.login.pwd.model

import kotlinx.serialization.Serializable

@Serializable
data class ResetPwdReGetCaptchaBody(
    var token: String?,
    var captcha_type: String,
    var channel: String? = null,
)
