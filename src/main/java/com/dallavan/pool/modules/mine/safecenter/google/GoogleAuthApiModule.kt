/*
 * Hilt module that builds the GoogleAuthApi implementation from the app's Retrofit instance, once
 * per singleton component.
 */
package com.dallavan.pool.modules.mine.safecenter.google

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit

@InstallIn(SingletonComponent::class)
@Module
object GoogleAuthApiModule {
    @Provides
    @Singleton
    fun provideGoogleAuthApi(retrofit: Retrofit): GoogleAuthApi {
        // Retrofit generates the implementation from the interface's annotations.
        return retrofit.create(GoogleAuthApi::class.java)
    }
}
