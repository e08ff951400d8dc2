/*
 * Supplies a single Retrofit-generated WalletHomeApi, built from the Retrofit instance the graph
 * provides.
 */
package com.dallavan.pool.modules.wallet

import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
object WalletHomeApiModule {
    @Provides
    @Singleton
    fun provideWalletHomeApi(retrofit: Retrofit): WalletHomeApi =
        retrofit.create(WalletHomeApi::class.java)
}
