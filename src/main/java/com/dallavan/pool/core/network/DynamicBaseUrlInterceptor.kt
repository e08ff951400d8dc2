/*
 * Rewrites requests aimed at the placeholder host to the scheme, host and port of the base URL
 * supplied at call time, keeping path and query. Other requests pass through unchanged.
 */
package com.dallavan.pool.core.network

import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.Response

class DynamicBaseUrlInterceptor(
    private val baseUrlProvider: () -> String
) : Interceptor {
    companion object {
        const val PLACEHOLDER_BASE_URL = "https://base-url.placeholder/"
        private const val PLACEHOLDER_HOST = "base-url.placeholder"
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (request.url.host != PLACEHOLDER_HOST) {
            return chain.proceed(request)
        }

        // Read on every matching request, so a changed base URL applies at once; a malformed value
        // makes toHttpUrl throw.
        val target = baseUrlProvider().toHttpUrl()
        val newUrl = request.url.newBuilder()
            .scheme(target.scheme)
            .host(target.host)
            .port(target.port)
            .build()

        val newRequest = request.newBuilder()
            .url(newUrl)
            .build()
        return chain.proceed(newRequest)
    }
}
