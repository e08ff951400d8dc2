/*
 * Dagger module that builds the singleton AccountApi from the injected Retrofit instance.
 */
package com.dallavan.pool.modules.mine.accountmanage

import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
object AccountApiModule {
    @Provides
    @Singleton
    fun provideAccountApi(retrofit: Retrofit): AccountApi {
        return retrofit.create(AccountApi::class.java)
    }
}
