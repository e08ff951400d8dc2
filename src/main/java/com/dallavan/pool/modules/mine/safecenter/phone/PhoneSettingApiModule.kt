/*
 * Hilt module that builds the phone-setting Retrofit service from the shared Retrofit instance.
 */
package com.dallavan.pool.modules.mine.safecenter.phone

import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

/** 提供 Retrofit 接口。 */
@Module
object PhoneSettingApiModule {

    /**
     * Singleton scope means one service proxy is reused.
     */
    @Provides
    @Singleton
    fun providePhoneSettingApi(retrofit: Retrofit): PhoneSettingApi =
        retrofit.create(PhoneSettingApi::class.java)
}
