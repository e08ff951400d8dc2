/*
 * Base exception, open for subclassing and kept from shrinking, that takes a message, a cause or
 * both.
 */
package com.dallavan.pool.modules.web.bridge.exception

import androidx.annotation.Keep

@Keep
open class NativeMethodError : Exception {
    constructor(cause: Throwable?) : super(cause)

    constructor(errorMsg: String?) : super(errorMsg)

    constructor(errorMsg: String?, cause: Throwable?) : super(errorMsg, cause)
}
