/*
 * Limits login-business arguments to four string values that pick where LoginVerifyActivity goes
 * after login.
 */
package com.dallavan.pool.main.mine.login

import androidx.annotation.StringDef
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@StringDef(
    LoginBusinessDef.BACK,
    LoginBusinessDef.BRIDGE,
    LoginBusinessDef.WEB,
    LoginBusinessDef.MAIN)
/**
 * With SOURCE retention, the check works only at compile time and lint time.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class LoginBusinessDef {
    companion object {
        const val BACK = "back"
        const val BRIDGE = "bridge"
        const val WEB = "web"
        const val MAIN = "main"
    }
}
