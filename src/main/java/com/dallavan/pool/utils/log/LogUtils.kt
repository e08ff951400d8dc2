/*
 * A second entry point with the same four methods as LogUtil, each passing its tag and message
 * straight to the matching Logger call.
 */
package com.dallavan.pool.utils.log

import com.dallavan.pool.core.common.log.Logger

/**
 * Logcat output under a tag, through core.common.log.Logger.
 */
object LogUtils {
    @JvmStatic
    fun d(tag: String, msg: Any?) = Logger.d(tag, msg)

    @JvmStatic
    fun i(tag: String, msg: Any?) = Logger.i(tag, msg)

    @JvmStatic
    fun e(tag: String, msg: Any?) = Logger.e(tag, msg)

    @JvmStatic
    fun log(tag: String, msg: Any?) = Logger.log(tag, msg)
}
