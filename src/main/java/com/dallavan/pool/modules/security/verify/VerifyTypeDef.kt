/*
 * The annotation is kept only in source, while its companion holds string keys for the google,
 * email and SMS verification codes.
 */
package com.dallavan.pool.modules.security.verify

@Retention(AnnotationRetention.SOURCE)
annotation class VerifyTypeDef {
    companion object {
        // google 验证码
        const val GOOGLE_CODE = "google_code"

        // 邮箱
        const val EMAIL_CODE = "email_code"

        // 短信
        const val SMS_CODE = "sms_code"
    }
}
