/*
 * Gives Dagger one Singleton-scoped HashRemindApi that Retrofit builds from the interface's
 * annotations.
 */
package com.dallavan.pool.modules.setting

import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
object HashRemindApiModule {

    @Provides
    @Singleton
    fun provideHashRemindApi(retrofit: Retrofit): HashRemindApi {
        return retrofit.create(HashRemindApi::class.java)
    }

}
