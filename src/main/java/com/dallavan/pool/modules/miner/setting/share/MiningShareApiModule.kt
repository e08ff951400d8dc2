package com.dallavan.pool.modules.miner.setting.share

import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
object MiningShareApiModule {

    /**
     * Retrofit generates the implementation from the interface annotations; Singleton shares one
     * instance.
     */
    @Provides
    @Singleton
    fun provideMiningShareApi(retrofit: Retrofit): MiningShareApi {
        return retrofit.create(MiningShareApi::class.java)
    }
}
