/*
 * Gives Dagger one OperationApi per singleton component, which the injected Retrofit instance
 * builds from the interface's annotations.
 */
package com.dallavan.pool.modules.home

import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
object OperationApiModule {
    @Provides
    @Singleton
    fun provideOperationApi(retrofit: Retrofit): OperationApi =
        retrofit.create(OperationApi::class.java)
}
