/*
 * Dagger module that builds one singleton LoginPwdApi from the injected Retrofit instance.
 */
package com.dallavan.pool.modules.mine.safecenter.login.pwd

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import retrofit2.Retrofit

@Module
object LoginPwdApiModule {

    @Singleton
    @Provides
    fun provideLoginPwdApi(retrofit: Retrofit): LoginPwdApi =
        retrofit.create(LoginPwdApi::class.java)
}
