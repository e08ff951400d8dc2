/*
 * Returns the builder unchanged, adding no SSL configuration.
 */
package com.dallavan.pool.base.network

import okhttp3.OkHttpClient

fun OkHttpClient.Builder.applyTestEnvSsl(): OkHttpClient.Builder {
    return this
}
