/*
 * Hilt module that builds the payment-password API from the app-wide Retrofit instance, so one
 * PayPwdApi can be injected everywhere.
 */
package com.dallavan.pool.modules.mine.safecenter.pwd

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
@InstallIn(SingletonComponent::class)
object PayPwdApiModule {
    @Singleton
    @Provides
    fun providePayPwdApi(retrofit: Retrofit): PayPwdApi {
        return retrofit.create(PayPwdApi::class.java)
    }
}
