package com.dallavan.pool.main.mine.safecenter.def

import androidx.annotation.StringDef

/**
 * Verify code type
 */
@StringDef(VerifyTypeDef.SMS_CODE, VerifyTypeDef.EMAIL_CODE, VerifyTypeDef.GOOGLE_CODE)
@Retention(AnnotationRetention.SOURCE)
annotation class VerifyTypeDef {
    companion object {
        const val SMS_CODE = "sms_code"    //sms code
        const val EMAIL_CODE = "email_code" //email code
        const val GOOGLE_CODE = "google_code"  //google code
    }
}
