/*
 * Holds nullable email, country_code and mobile values, which kotlinx.serialization writes under
 * the same JSON keys.
 */
package com.dallavan.pool.modules.mine.safecenter.login.pwd.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class ResetPwd2GetCaptchaBody(
    @SerialName("email")
    var email: String?,

    @SerialName("country_code")
    var country_code: String?,

    @SerialName("mobile")
    var mobile: String?
)
