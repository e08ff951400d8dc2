/*
 * Dagger module supplying one Retrofit-generated PoolStateApi per singleton component.
 */
package com.dallavan.pool.modules.home.pooldetail

import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
object PoolStateApiModule {
    @Provides
    @Singleton
    fun providePoolStateApi(retrofit: Retrofit): PoolStateApi =
        retrofit.create(PoolStateApi::class.java)
}
