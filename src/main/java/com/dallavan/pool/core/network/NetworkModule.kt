/*
 * Provides one shared Json, OkHttpClient and Retrofit for Dagger, with Retrofit assembled from the
 * other two. The client copies NetworkEnvironment's client and adds a DynamicBaseUrlInterceptor
 * that is given the environment's base URL.
 */
package com.dallavan.pool.core.network

import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

@Module
object NetworkModule {

    @Provides
    @Singleton
    fun provideJson(): Json = Json {
        // Extra fields sent by the server are skipped instead of failing decoding.
        ignoreUnknownKeys = true
        coerceInputValues = false
        explicitNulls = false
        encodeDefaults = true
        isLenient = true
    }

    @Provides
    @Singleton
    fun provideOkHttpClient(environment: NetworkEnvironment): OkHttpClient {
        // Start from the environment's client, then put the dynamic base URL interceptor first.
        return environment.okHttpClient().newBuilder().apply {
            // Passing the bound reference rather than its value lets the interceptor read the base
            // URL each time it calls it.
            interceptors().add(0, DynamicBaseUrlInterceptor(environment::baseUrl))
        }.build()
    }

    @Provides
    @Singleton
    fun provideRetrofit(client: OkHttpClient, json: Json): Retrofit = Retrofit.Builder()
        .baseUrl("https://base-url.placeholder/") // Replaced by interceptor per request
        .client(client)
        .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
        .build()
}
