/*
 * Dagger module that creates PoolHomeApi from the injected Retrofit and keeps one instance per
 * singleton-scoped component.
 */
package com.dallavan.pool.modules.pool.pool

import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
object PoolHomeApiModule {
    @Singleton
    @Provides
    fun providePoolHomeApi(retrofit: Retrofit): PoolHomeApi {
        return retrofit.create(PoolHomeApi::class.java)
    }
}
