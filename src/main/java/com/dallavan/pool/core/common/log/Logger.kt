package com.dallavan.pool.core.common.log

import android.util.Log

/**
 * Writes to logcat under the given tag. Several message parts are joined with ", ".
 */
object Logger {

    @JvmStatic
    fun d(tag: String, vararg msg: Any?) {
        Log.d(tag, msg.joinToString(", "))
    }

    @JvmStatic
    fun i(tag: String, vararg msg: Any?) {
        Log.i(tag, msg.joinToString(", "))
    }

    @JvmStatic
    @JvmOverloads
    fun w(tag: String, msg: Any?, e: Throwable? = null) {
        Log.w(tag, msg.toString(), e)
    }

    @JvmStatic
    @JvmOverloads
    fun e(tag: String, msg: Any?, e: Throwable? = null) {
        Log.e(tag, msg.toString(), e)
    }

    /** An error message under this object's tag. */
    @JvmStatic
    fun e(msg: Any?) {
        Log.e(TAG, msg.toString())
    }

    /** A debug message under the given tag. */
    @JvmStatic
    fun log(tag: String, msg: Any?) {
        Log.d(tag, msg.toString())
    }

    private const val TAG = "Logger"
}
