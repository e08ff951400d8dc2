/*
 * Supplies one AnnouncementApi per Dagger component, built by Retrofit from the interface
 * annotations.
 */
package com.dallavan.pool.modules.home.announcement

import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
object AnnouncementApiModule {

    @Singleton
    @Provides
    fun provideAnnouncementApi(retrofit: Retrofit): AnnouncementApi {
        return retrofit.create(AnnouncementApi::class.java)
    }

}
