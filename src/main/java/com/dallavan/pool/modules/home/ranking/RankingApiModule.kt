/*
 * Dagger module providing a RankingApi created from the injected Retrofit instance and scoped
 * @Singleton.
 */
package com.dallavan.pool.modules.home.ranking

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import retrofit2.Retrofit

/**
 * 排行榜API模块
 */
@Module
object RankingApiModule {
    
    @Provides
    @Singleton
    fun provideRankingApi(retrofit: Retrofit): RankingApi {
        return retrofit.create(RankingApi::class.java)
    }
}
