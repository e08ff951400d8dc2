/*
 * Hilt module that builds WithdrawApi once from the app-wide Retrofit instance and shares that
 * single proxy through the singleton component.
 */
package com.dallavan.pool.modules.wallet.withdraw

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
@InstallIn(SingletonComponent::class)
object WithdrawApiModule {
    @Provides
    @Singleton
    fun provideWithdrawApi(retrofit: Retrofit): WithdrawApi =
        retrofit.create(WithdrawApi::class.java)
}
