/*
 * Gives Dagger one scoped SmartMiningProfitApi instance, created by Retrofit from the interface's
 * annotations.
 */
package com.dallavan.pool.modules.pool.smartmining

import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

/**
 * 智能挖矿 API Module
 * 
 * API 注入
 */
@Module
object SmartMiningProfitApiModule {
    @Provides
    @Singleton
    fun provideSmartMiningProfitApi(retrofit: Retrofit): SmartMiningProfitApi {
        return retrofit.create(SmartMiningProfitApi::class.java)
    }
}
