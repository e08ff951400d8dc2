package com.dallavan.pool.modules.home.announcement;

import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class AnnouncementApiProvider {
    /**
     * Static factory that delegates to AnnouncementApiModule and returns the result passed through
     * checkNotNullFromProvides.
     */
    public static AnnouncementApi provideAnnouncementApi(Retrofit retrofit) {
        return Preconditions.checkNotNullFromProvides(AnnouncementApiModule.INSTANCE.provideAnnouncementApi(retrofit));
    }
}
