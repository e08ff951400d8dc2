/*
 * Supplies one app-wide DeleteAccountApi, built by Retrofit from the injected Retrofit instance.
 */
package com.dallavan.pool.modules.mine.safecenter.account

import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
object DeleteAccountApiModule {
    @Provides
    @Singleton
    fun provideDeleteAccountApi(retrofit: Retrofit): DeleteAccountApi {
        return retrofit.create(DeleteAccountApi::class.java)
    }
}
