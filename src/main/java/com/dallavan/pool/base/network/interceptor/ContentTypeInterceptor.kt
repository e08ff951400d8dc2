/*
 * Marks request bodies as JSON and turns any failure in the chain into an IOException.
 */
package com.dallavan.pool.base.network.interceptor

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * @Description 添加Content-Type
 */
class ContentTypeInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        return try {
            var request = chain.request()
            // Every method except GET and DELETE, compared case-insensitively, gets the header;
            // addHeader appends, so an existing Content-Type stays beside it.
            if (!"GET".equals(request.method, true) && !"DELETE".equals(request.method, true)) {
                request = request.newBuilder()
                    .addHeader("Content-Type", "application/json").build()
            }
            chain.proceed(request)
        } catch (t: Throwable) {
            // Non-IO throwables are wrapped, keeping their message and cause.
            throw if (t is IOException) t else IOException(t.message, t)
        }
    }
}
