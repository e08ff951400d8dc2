/*
 * Dagger module giving one MetricsApi per singleton component, built by the shared Retrofit.
 */
package com.dallavan.pool.metrics

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import retrofit2.Retrofit

@Module
internal object MetricsApiModule {
    @Provides
    @Singleton
    fun provideMetricsApi(retrofit: Retrofit): MetricsApi {
        return retrofit.create(MetricsApi::class.java)
    }
}
