/*
 * Defines a Parcelable event that carries a business key, a status and an optional data string.
 * The two nested annotation classes hold the allowed business and status strings as constants.
 * Status defaults to success and data defaults to empty.
 */
package com.dallavan.pool.main.mine.safecenter.event

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The Parcelize plugin generates the Parcelable code from the three constructor properties.
 */
@Parcelize
data class SafeCenterEvent(
    val business: String,
    val status: String = BusinessStatusDef.SUCCESS,//当前页面的使用状况
    val data: String = ""
) : Parcelable {
    /**
     * 用来标注查询的业务内容
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class BusinessDef {
        /**
         * These constants are plain Strings, and SOURCE retention keeps the annotation out of the
         * compiled classes.
         */
        companion object {
            const val ON_FINGERPRINT = "on_fingerprint"
            const val OFF_FINGERPRINT = "off_fingerprint"
            const val ON_GESTURE_PWD = "on_gesture_pwd"
            const val OFF_GESTURE_PWD = "off_gesture_pwd"
            const val BIND_EMAIL = "bind_email"
            const val OFF_LOGIN_VERIFY = "off_login_verify"
        }
    }

    /**
     * 通知当前设置界面的业务状态
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class BusinessStatusDef {
        companion object {
            const val SUCCESS = "success"
            const val CANCEL = "cancel"
        }
    }
}
