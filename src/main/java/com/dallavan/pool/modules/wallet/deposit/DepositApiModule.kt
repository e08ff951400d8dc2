/*
 * Dagger module that builds the DepositApi implementation from the injected Retrofit instance,
 * created once per singleton component.
 */
package com.dallavan.pool.modules.wallet.deposit

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import retrofit2.Retrofit

@Module
object DepositApiModule {
    @Provides
    @Singleton
    fun provideDepositApi(retrofit: Retrofit): DepositApi {
        return retrofit.create(DepositApi::class.java)
    }
}
