/*
 * Registers CaptchaApi with Hilt as one app-wide instance, built by Retrofit from the interface
 * annotations using the Retrofit the singleton component provides.
 */
package com.dallavan.pool.modules.security.verify

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import retrofit2.Retrofit
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object CaptchaApiModule {
    @Provides
    @Singleton
    fun provideCaptchaApi(retrofit: Retrofit): CaptchaApi {
        return retrofit.create(CaptchaApi::class.java)
    }
}
