/*
 * Dagger module that builds AccelerateApi once from the shared Retrofit instance, in singleton
 * scope.
 */
package com.dallavan.pool.modules.home.accelerate

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import retrofit2.Retrofit

@Module
object AccelerateApiModule {

    @Provides
    @Singleton
    fun provideAccelerateApi(retrofit: Retrofit): AccelerateApi =
        retrofit.create(AccelerateApi::class.java)
}
