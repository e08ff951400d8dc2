package com.dallavan.pool.utils

import com.dallavan.pool.core.common.log.Logger as CoreLogger

/**
 * Logcat output under a tag, through core.common.log.Logger: LogUtils.d/e/log(...),
 * LogUtils.Logger.log(...) and LogUtils.logger.d(...) are the forms callers use.
 */
class LogUtils {

    companion object {
        @JvmField
        val logger = Logger

        @JvmStatic
        fun d(tag: String, msg: Any?) = CoreLogger.d(tag, msg)

        @JvmStatic
        fun log(tag: String, msg: Any?) = CoreLogger.log(tag, msg)

        @JvmStatic
        fun e(tag: String, msg: Any?) = CoreLogger.e(tag, msg)

        @JvmStatic
        fun error(tag: String, msg: Any?) = CoreLogger.e(tag, msg)

        @JvmStatic
        fun debug(tag: String, msg: Any?) = CoreLogger.d(tag, msg)

        @JvmStatic
        fun logError(tag: String, msg: Any?) = CoreLogger.e(tag, msg)
    }

    object Logger {
        @JvmStatic
        fun log(tag: String, msg: Any?) = CoreLogger.log(tag, msg)

        @JvmStatic
        fun d(tag: String, msg: Any?) = CoreLogger.d(tag, msg)

        @JvmStatic
        fun debug(tag: String, msg: Any?) = CoreLogger.d(tag, msg)
    }
}
