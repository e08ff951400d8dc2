/*
 * Lists the allowed login business values. Because the annotation is kept only in source, its sole
 * role is to let lint flag String arguments that are not one of these five constants.
 */
package com.dallavan.pool.modules.login

import androidx.annotation.StringDef

@StringDef(value = [LoginBusinessDef.MAIN, LoginBusinessDef.BACK, LoginBusinessDef.FOR_RESULT, LoginBusinessDef.WEB, LoginBusinessDef.BRIDGE])
@Retention(AnnotationRetention.SOURCE)
annotation class LoginBusinessDef {
    companion object {
        const val MAIN = "main"
        const val BACK = "back"
        const val FOR_RESULT = "for_result"
        const val WEB = "web"
        const val BRIDGE = "bridge"
    }
}
