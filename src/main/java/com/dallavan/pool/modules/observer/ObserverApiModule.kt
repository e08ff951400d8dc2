/*
 * Dagger module that builds ObserverApi from the shared Retrofit instance, scoped as a singleton.
 */
package com.dallavan.pool.modules.observer

import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
object ObserverApiModule {
    @Singleton
    @Provides
    fun provideObserverApi(retrofit: Retrofit): ObserverApi {
        return retrofit.create(ObserverApi::class.java)
    }
}
