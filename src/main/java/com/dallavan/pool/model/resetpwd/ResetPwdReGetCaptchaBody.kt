/*
 * Request body pairing a possibly null token with one chosen captcha type.
 */
package com.dallavan.pool.model.resetpwd

data class ResetPwdReGetCaptchaBody(
    var token: String?,
    var captcha_type: String
)
