/*
 * Registers one app-wide AssetRecordApi, built from the shared Retrofit instance, in Hilt's
 * singleton component.
 */
package com.dallavan.pool.modules.wallet.assetrecord

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
@InstallIn(SingletonComponent::class)
object AssetRecordApiModule {

    @Provides
    @Singleton
    fun provideAssetRecordApi(retrofit: Retrofit): AssetRecordApi {
        // Retrofit builds an implementation from the interface's annotations, using the injected
        // instance's base URL.
        return retrofit.create(AssetRecordApi::class.java)
    }

}
