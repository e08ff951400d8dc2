/*
 * Supplies the Retrofit-generated MultiAccountSettingApi as one shared instance for Hilt
 * injection.
 */
package com.dallavan.pool.modules.wallet.detail

import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
object MultiAccountSettingApiModule {

    @Provides
    @Singleton
    fun provideMultiAccountSettingApi(retrofit: Retrofit): MultiAccountSettingApi {
        return retrofit.create(MultiAccountSettingApi::class.java)
    }
}
