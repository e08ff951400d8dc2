package com.dallavan.pool.modules.home.message;

import q5.c_2;
import q5.d;

import retrofit2.Retrofit;

public final class MessageApiProvider implements d {
    /**
     * Static, so callers need no instance; it delegates to MessageApiModule.INSTANCE.
     */
    public static MessageApi provideMessageApi(Retrofit retrofit) {
        return c_2.c(MessageApiModule.INSTANCE.provideMessageApi(retrofit));
    }
}
