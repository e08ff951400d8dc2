/*
 * Hilt module that binds PushDeviceApi as one app-wide instance, which Retrofit builds from the
 * interface's annotations.
 */
package com.dallavan.pool.modules.push

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
@InstallIn(SingletonComponent::class)
object PushDeviceApiModule {
    @Provides
    @Singleton
    fun providePushDeviceApi(retrofit: Retrofit): PushDeviceApi {
        return retrofit.create(PushDeviceApi::class.java)
    }
}
