/*
 * Gives Dagger one shared RevenueRecordApi, built from the injected Retrofit instance.
 */
package com.dallavan.pool.modules.pool.record

import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
object RevenueRecordApiModule {
    @Provides
    @Singleton
    fun provideRevenueRecordApi(retrofit: Retrofit): RevenueRecordApi {
        return retrofit.create(RevenueRecordApi::class.java)
    }
}
