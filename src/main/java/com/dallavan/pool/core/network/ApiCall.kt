/*
 * Runs a suspend request and turns any thrown error or non-zero response code into BizException.
 * When redirection is enabled, it hands code 401 to UnauthorizedHandler. apiCall unwraps data on
 * top of apiCallRaw, which returns the whole response.
 */
package com.dallavan.pool.core.network

import java.util.concurrent.CancellationException

suspend fun <T> apiCall(
    redirectOnUnauthorized: Boolean = true,
    request: suspend () -> NetResponse<T>
): T {
    val response = apiCallRaw(redirectOnUnauthorized, request)
    return if (response.code != 0) {
        throw BizException(response.code, response.message)
    } else {
        @Suppress("UNCHECKED_CAST")
        (response.data as T)
    }
}

suspend fun <T> apiCallRaw(
    redirectOnUnauthorized: Boolean = true,
    request: suspend () -> NetResponse<T>
): NetResponse<T> {
    val response = try {
        request()
    } catch (ce: CancellationException) {
        throw ce
    } catch (e: Exception) {
        ApiErrorObserver.onError(e)
        val err = ApiException.handleException(e)
        if (redirectOnUnauthorized) {
            checkUnauthorized(err.code)
        }
        throw BizException(errCode = err.code, message = err.message.orEmpty())
    }
    if (redirectOnUnauthorized) {
        checkUnauthorized(response.code)
    }
    return response
}

private fun checkUnauthorized(code: Int) {
    if (code == 401) {
        UnauthorizedHandler.onUnauthorized()
    }
}
