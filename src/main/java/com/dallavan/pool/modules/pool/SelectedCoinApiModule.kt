/*
 * Provides one shared SelectedCoinApi for the Dagger graph, built from the injected Retrofit
 * instance.
 */
package com.dallavan.pool.modules.pool

import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
object SelectedCoinApiModule {

    @Provides
    @Singleton
    fun provideSelectedCoinApi(retrofit: Retrofit): SelectedCoinApi = retrofit.create(SelectedCoinApi::class.java)
}
