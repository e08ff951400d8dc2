/*
 * Dagger module that builds AccountPreferenceApi from the injected Retrofit instance and scopes it
 * as a singleton, so injections share one proxy.
 */
package com.dallavan.pool.modules.mine

import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
object AccountPreferenceApiModule {
    @Provides
    @Singleton
    fun provideAccountPreferenceApi(retrofit: Retrofit): AccountPreferenceApi {
        return retrofit.create(AccountPreferenceApi::class.java)
    }
}
