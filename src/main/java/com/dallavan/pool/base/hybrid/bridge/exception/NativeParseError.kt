/*
 * Parse-specific NativeMethodError whose three constructors pass message and cause unchanged to
 * the base class.
 */
package com.dallavan.pool.base.hybrid.bridge.exception

import androidx.annotation.Keep

@Keep
class NativeParseError : NativeMethodError {

    constructor(errorMsg: String?) : super(errorMsg)

    constructor(cause: Throwable?) : super(cause)

    constructor(errorMsg: String?, cause: Throwable?) : super(errorMsg, cause)
}
