/*
 * Top-level wrappers forward to Logger, and the receiver forms tag each message with the caller's
 * simple class name.
 */
package com.dallavan.pool.core.common.log

fun Any.logD(msg: Any?) {
    logD(javaClass.simpleName, msg)
}

fun Any.logE(msg: Any?) {
    logE(javaClass.simpleName, msg)
}

fun logI(tag: String, msg: Any) {
    Logger.i(tag, msg)
}

fun logW(tag: String, msg: Any?, e: Throwable? = null) {
    Logger.w(tag, msg, e)
}

fun logD(tag: String, msg: Any?) {
    Logger.d(tag, msg)
}

fun logE(tag: String, msg: Any?) {
    Logger.e(tag, msg)
}
