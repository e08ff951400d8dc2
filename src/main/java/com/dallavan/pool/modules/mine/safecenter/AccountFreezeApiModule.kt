/*
 * Dagger module that provides a singleton AccountFreezeApi, which Retrofit.create generates from
 * the injected Retrofit instance and its configuration.
 */
package com.dallavan.pool.modules.mine.safecenter

import dagger.Module
import dagger.Provides
import retrofit2.Retrofit
import javax.inject.Singleton

@Module
object AccountFreezeApiModule {

    @Provides
    @Singleton
    fun provideAccountFreezeApi(retrofit: Retrofit): AccountFreezeApi =
        retrofit.create(AccountFreezeApi::class.java)
}
