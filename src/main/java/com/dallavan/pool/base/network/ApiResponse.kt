/*
 * Result of a network call: Success with message and data, BizError with server code, message and
 * data, or OtherError with a throwable; OtherError is ApiResponse<Nothing>, so with out T it fits
 * any ApiResponse<T>.
 */
package com.dallavan.pool.base.network

sealed class ApiResponse<out T> {
    data class Success<T>(val message: String, val data: T) : ApiResponse<T>()
    data class OtherError(val throwable: Throwable) : ApiResponse<Nothing>()
    data class BizError<T>(val code: Int, val message: String, val data: T) : ApiResponse<T>()

    override fun toString(): String {
        val value = when (this) {
            is Success -> "Success[data=$data]"
            is BizError -> "BizError[code=$code | message=$message] | data=$data"
            is OtherError -> "OtherError[throwable=$throwable]"
        }
        /**
         * Yields e.g. "Success(Success[data=5])"; the Success message is not printed.
         */
        return "${javaClass.simpleName}($value)"
    }
}
