/*
 * Serializable body holding a password and four optional verification fields, three sent under
 * snake_case keys via SerialName.
 */
package com.dallavan.pool.modules.mine.safecenter.account.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Fields left at their null defaults are skipped unless the Json instance has encodeDefaults on.
 */
@Serializable
data class DeleteAccountBody(
    val password: String?,//验证密码
    val captcha: String? = null,//人机验证
    @SerialName("verify_code") val verifyCode: String? = null,//验证码
    @SerialName("verify_type") val verifyType: String? = null,
    @SerialName("sub_account") val subAccount: String? = null
)
