/*
 * Supplies the base URL and OkHttpClient the network stack is built from.
 */
package com.dallavan.pool.core.network

import okhttp3.OkHttpClient

/**
 * 构造网络栈所需的环境参数。
 */
interface NetworkEnvironment {
	fun baseUrl(): String
	fun okHttpClient(): OkHttpClient
}
