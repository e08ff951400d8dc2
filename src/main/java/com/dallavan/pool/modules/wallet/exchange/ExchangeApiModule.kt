/*
 * Gives Dagger a singleton ExchangeApi, built from the Retrofit instance it injects.
 */
package com.dallavan.pool.modules.wallet.exchange

import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
object ExchangeApiModule {
    @Singleton
    @Provides
    fun provideExchangeApi(retrofit: Retrofit): ExchangeApi {
        return retrofit.create(ExchangeApi::class.java)
    }
}
