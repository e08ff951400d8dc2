/*
 * Registers with Hilt one app-wide MiningShareApi, which the injected Retrofit instance builds
 * from the interface's annotated endpoint methods.
 */
package com.dallavan.pool.modules.miner.setting.share

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
@InstallIn(SingletonComponent::class)
object MiningShareApiModule {

    @Provides
    @Singleton
    fun provideMiningShareApi(retrofit: Retrofit): MiningShareApi {
        return retrofit.create(MiningShareApi::class.java)
    }
}
