package com.dallavan.pool.core.network

import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import kotlinx.serialization.SerializationException
import retrofit2.HttpException

/**
 * Maps any failure of a request to one error code and a message for the user.
 * HTTP errors keep their status code (so 401 reaches the unauthorized check); a
 * [BizException] keeps the server's code and message.
 */
object ApiException {

    const val UNKNOWN = 1000
    const val PARSE_ERROR = 1001
    const val NETWORK_ERROR = 1002
    const val SSL_ERROR = 1005
    const val TIMEOUT_ERROR = 1006

    class ResponseThrowable(
        val code: Int,
        override val message: String?,
        cause: Throwable? = null
    ) : Exception(message, cause)

    @JvmStatic
    fun handleException(e: Throwable): ResponseThrowable = when (e) {
        is ResponseThrowable -> e
        is BizException -> ResponseThrowable(e.errCode, e.message, e)
        is HttpException -> ResponseThrowable(e.code(), "Network error (${e.code()})", e)
        is SerializationException ->
            ResponseThrowable(PARSE_ERROR, "Data parsing error", e)
        is SocketTimeoutException -> ResponseThrowable(TIMEOUT_ERROR, "Connection timed out", e)
        is SSLException -> ResponseThrowable(SSL_ERROR, "Certificate verification failed", e)
        is ConnectException, is UnknownHostException, is IOException ->
            ResponseThrowable(NETWORK_ERROR, "Network connection failed", e)
        else -> ResponseThrowable(UNKNOWN, e.message ?: "Unknown error", e)
    }
}
