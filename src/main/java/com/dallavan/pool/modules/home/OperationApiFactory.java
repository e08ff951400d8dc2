package com.dallavan.pool.modules.home;

import q5.c_2;
import q5.d;

import retrofit2.Retrofit;

public final class OperationApiFactory implements d {
    /**
     * Static entry point that delegates to OperationApiModule's single instance.
     */
    public static OperationApi provideOperationApi(Retrofit retrofit) {
        return c_2.c(OperationApiModule.INSTANCE.provideOperationApi(retrofit));
    }
}
