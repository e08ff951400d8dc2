package com.dallavan.pool.modules.home.announcement;

import q5.c_2;
import q5.d;

import retrofit2.Retrofit;

public final class AnnouncementApiProvider implements d {
    /**
     * Static factory that delegates to AnnouncementApiModule and returns the result passed through
     * c_2.c.
     */
    public static AnnouncementApi provideAnnouncementApi(Retrofit retrofit) {
        return c_2.c(AnnouncementApiModule.INSTANCE.provideAnnouncementApi(retrofit));
    }
}
