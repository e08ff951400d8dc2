/*
 * Dagger module that builds the AgencyApi implementation from the injected Retrofit instance.
 */
package com.dallavan.pool.modules.mine.agency

import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
object AgencyApiModule {

    /**
     * Singleton scope makes every injection share one generated proxy.
     */
    @Singleton
    @Provides
    fun provideAgencyApi(retrofit: Retrofit): AgencyApi {
        return retrofit.create(AgencyApi::class.java)
    }
}
