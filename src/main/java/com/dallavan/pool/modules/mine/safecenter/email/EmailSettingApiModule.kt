/*
 * Hilt module that builds one app-wide EmailSettingApi from the shared Retrofit instance, so every
 * injection gets the same proxy.
 */
package com.dallavan.pool.modules.mine.safecenter.email

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
@InstallIn(SingletonComponent::class)
object EmailSettingApiModule {

    @Provides
    @Singleton
    fun provideEmailSettingApi(retrofit: Retrofit): EmailSettingApi {
        return retrofit.create(EmailSettingApi::class.java)
    }
}
