/*
 * Parcelable event reporting the result of a security-center action: which business it concerns,
 * whether it succeeded or was cancelled, and an optional data string. Nested string-def
 * annotations limit business and status to the constants they declare.
 */
package com.dallavan.pool.modules.mine.safecenter.event

import android.os.Parcelable

import androidx.annotation.StringDef

import kotlinx.parcelize.Parcelize

@Parcelize
data class SafeCenterEvent(
    @BusinessDef
    val business: String,
    @BusinessStatusDef
    val status: String = BusinessStatusDef.SUCCESS,
    val data: String = ""
) : Parcelable {
    /**
     * The check is lint-only: with SOURCE retention, an unlisted string still compiles and is
     * never checked at runtime.
     */
    @StringDef(
        BusinessDef.BIND_EMAIL,
        BusinessDef.ON_GESTURE_PWD,
        BusinessDef.OFF_GESTURE_PWD,
        BusinessDef.ON_FINGERPRINT,
        BusinessDef.OFF_FINGERPRINT,
        BusinessDef.OFF_LOGIN_VERIFY
    )
    @Retention(AnnotationRetention.SOURCE)
    annotation class BusinessDef {
        companion object {
            const val BIND_EMAIL = "bind_email"
            const val ON_GESTURE_PWD = "on_gesture_pwd"
            const val OFF_GESTURE_PWD = "off_gesture_pwd"
            const val ON_FINGERPRINT = "on_fingerprint"
            const val OFF_FINGERPRINT = "off_fingerprint"
            const val OFF_LOGIN_VERIFY = "off_login_verify"
        }
    }

    /**
     * When status is omitted the event means success, and data defaults to an empty string.
     */
    @StringDef(
        BusinessStatusDef.SUCCESS,
        BusinessStatusDef.CANCEL
    )
    @Retention(AnnotationRetention.SOURCE)
    annotation class BusinessStatusDef {
        companion object {
            const val SUCCESS = "success"
            const val CANCEL = "cancel"
        }
    }
}
