/*
 * Hilt module that builds one app-wide CouponApi from the injected Retrofit, so every CouponApi
 * path resolves against that Retrofit's base URL and converters.
 */
package com.dallavan.pool.modules.mine.coupon

import androidx.compose.runtime.internal.StabilityInferred

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

import retrofit2.Retrofit

@Module
@InstallIn(SingletonComponent::class)
@StabilityInferred(parameters = 1)
object CouponApiModule {
    @Provides
    @Singleton
    fun provideCouponApi(retrofit: Retrofit): CouponApi {
        return retrofit.create(CouponApi::class.java)
    }
}
