/*
 * Adds a JSON Content-Type header to each request except GET and DELETE, then passes it down the
 * OkHttp chain. Any failure that is not an IOException is wrapped in one, so callers only see
 * IOException.
 */
package com.dallavan.pool.base.http.interceptor

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Response

class ContentTypeInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        return try {
            var request = chain.request()
            val method = request.method
            // The method comparison ignores case. addHeader appends, so a Content-Type already on
            // the request is kept next to the new one.
            request =
                if ("GET".equals(method, ignoreCase = true) || "DELETE".equals(
                        method,
                        ignoreCase = true
                    )
                ) {
                    request
                } else {
                    request.newBuilder()
                        .addHeader("Content-Type", "application/json")
                        .build()
                }
            chain.proceed(request)
        } catch (throwable: Throwable) {
            if (throwable is IOException) {
                throw throwable
            }
            throw IOException(throwable)
        }
    }

}
