/*
 * Unwraps an ApiResponse: getOrNull and succeeded fold both error cases into null or false, while
 * getOrThrow and guardOk turn them into an exception or a caller-supplied exit.
 */
package com.dallavan.pool.base.network

import java.util.concurrent.CancellationException

fun <T> ApiResponse<T>.getOrNull(): T? {
    return when (this) {
        is ApiResponse.Success -> data
        else -> null
    }
}

fun <T> ApiResponse<T>.getOrThrow(): T {
    when (this) {
        is ApiResponse.Success -> return data
        is ApiResponse.BizError -> {
            throw BizException(code, message)
        }
        is ApiResponse.OtherError -> {
            // Cancellation is rethrown unchanged so cancelled coroutines stay cancelled; any other
            // throwable becomes BizException(-1, its message or "Unknown error") without the
            // original as cause.
            throw (throwable.message ?: "Unknown error").let {
                if (throwable is CancellationException) throw throwable else it
            }?.let {
                BizException(-1, it)
            }!!
        }
    }
}

val ApiResponse<*>.succeeded: Boolean
    get() {
        // A Success whose data is null also counts as false.
        val data = (this as? ApiResponse.Success)?.data ?: return false
        return true
    }

/**
 * block must not return normally; OtherError reaches it as -1 and "Net Error", so the throwable is
 * dropped.
 */
inline fun <T> ApiResponse<T>.guardOk(block: (code: Int, message: String) -> Nothing): T {
    when (this) {
        is ApiResponse.BizError -> block(code, message)
        is ApiResponse.OtherError -> block(-1, "Net Error")
        is ApiResponse.Success -> return data
    }
}
