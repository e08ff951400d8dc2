/*
 * Dagger module that builds the singleton AccountCoinApi from the injected Retrofit instance.
 */
package com.dallavan.pool.modules.mine.accountmanage

import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
object AccountCoinApiModule {
    @Provides
    @Singleton
    fun provideAccountCoinApi(retrofit: Retrofit): AccountCoinApi {
        return retrofit.create(AccountCoinApi::class.java)
    }
}
