/*
 * Provides one ProfitSettingApi for the singleton component, built from the injected Retrofit, so
 * every injection shares that instance.
 */
package com.dallavan.pool.modules.miner.setting

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
@InstallIn(SingletonComponent::class)
object ProfitSettingApiModule {
    @Provides
    @Singleton
    fun provideProfitSettingApi(retrofit: Retrofit): ProfitSettingApi {
        return retrofit.create(ProfitSettingApi::class.java)
    }
}
