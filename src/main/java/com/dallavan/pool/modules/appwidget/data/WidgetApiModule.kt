/*
 * Dagger module that supplies one WidgetApi per singleton component, built by Retrofit from the
 * injected instance.
 */
package com.dallavan.pool.modules.appwidget.data

import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
object WidgetApiModule {
    @Provides
    @Singleton
    fun provideWidgetApi(retrofit: Retrofit): WidgetApi = retrofit.create(WidgetApi::class.java)
}
