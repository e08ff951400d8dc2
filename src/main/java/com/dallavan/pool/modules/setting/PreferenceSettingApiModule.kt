/*
 * Dagger module that builds one PreferenceSettingApi from the injected Retrofit and scopes it as a
 * singleton.
 */
package com.dallavan.pool.modules.setting

import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
object PreferenceSettingApiModule {

    @Provides
    @Singleton
    fun providePreferenceSettingApi(retrofit: Retrofit): PreferenceSettingApi {
        return retrofit.create(PreferenceSettingApi::class.java)
    }

}
