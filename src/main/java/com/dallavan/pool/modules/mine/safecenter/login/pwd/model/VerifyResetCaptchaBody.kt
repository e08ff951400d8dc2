package com.dallavan.pool.modules.mine.safecenter.login.pwd.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The reset token with the e-mail code and one 2FA code (TOTP or SMS); unused codes go as null.
 */
@Serializable
data class VerifyResetCaptchaBody(
    val token: String?,
    @SerialName("email_captcha") val emailCaptcha: String?,
    @SerialName("totp_captcha") val totpCaptcha: String?,
    @SerialName("mobile_captcha") val mobileCaptcha: String?,
)
