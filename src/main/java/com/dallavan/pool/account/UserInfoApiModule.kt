/*
 * Dagger module that supplies one singleton UserInfoApi, created from the injected Retrofit
 * instance.
 */
package com.dallavan.pool.account

import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
object UserInfoApiModule {
    @Provides
    @Singleton
    fun provideUserInfoApi(retrofit: Retrofit): UserInfoApi = retrofit.create(UserInfoApi::class.java)
}
