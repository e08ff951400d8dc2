/*
 * Nullable holder for captcha types, a token and a switch value.
 */
package com.dallavan.pool.model.resetpwd

class ResetPwd2GetCaptchaData {
    var captcha_type: List<String>? = null
    var token: String? = null
    var switch: String? = null
}
