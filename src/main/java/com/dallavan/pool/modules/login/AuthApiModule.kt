/*
 * Supplies Dagger with a single AuthApi instance that Retrofit generates from the interface.
 */
package com.dallavan.pool.modules.login

import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
object AuthApiModule {
    @Provides
    @Singleton
    fun provideAuthApi(retrofit: Retrofit): AuthApi = retrofit.create(AuthApi::class.java)
}
