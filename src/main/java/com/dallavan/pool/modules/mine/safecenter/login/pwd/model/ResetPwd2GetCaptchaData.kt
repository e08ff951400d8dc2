/*
 * kotlinx.serialization fills token, the captcha_type string list and switch from their JSON keys;
 * any key left out stays null.
 */
package com.dallavan.pool.modules.mine.safecenter.login.pwd.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class ResetPwd2GetCaptchaData {
    @SerialName("token")
    var token: String? = null

    @SerialName("captcha_type")
    var captcha_type: List<String>? = null

    @SerialName("switch")
    var switch: String? = null
}
