/*
 * Dagger builds one CommonConfigApi from the injected Retrofit.
 */
package com.dallavan.pool.config

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import retrofit2.Retrofit

@Module
object CommonConfigApiModule {
    @Provides
    @Singleton
    fun provideCommonConfigApi(retrofit: Retrofit): CommonConfigApi {
        return retrofit.create(CommonConfigApi::class.java)
    }
}
