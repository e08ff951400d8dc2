/*
 * Dagger module providing PhishingCodeApi, generated by the injected Retrofit and scoped as a
 * singleton.
 */
package com.dallavan.pool.modules.mine.safecenter

import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
object PhishingCodeApiModule {

    @Provides
    @Singleton
    fun providePhishingCodeApi(retrofit: Retrofit): PhishingCodeApi {
        return retrofit.create(PhishingCodeApi::class.java)
    }
}
