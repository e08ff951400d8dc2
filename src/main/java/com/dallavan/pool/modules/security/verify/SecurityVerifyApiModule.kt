/*
 * Gives Hilt a provider that builds SecurityVerifyApi from the injected Retrofit, with one
 * instance held for the whole singleton component.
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
object SecurityVerifyApiModule {

    @Provides
    @Singleton
    fun provideSecurityVerifyApi(retrofit: Retrofit): SecurityVerifyApi {
        return retrofit.create(SecurityVerifyApi::class.java)
    }

}
