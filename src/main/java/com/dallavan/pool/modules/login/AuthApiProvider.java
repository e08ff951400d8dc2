package com.dallavan.pool.modules.login;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class AuthApiProvider implements Factory {
    /**
     * Builds AuthApi from the shared Retrofit through AuthApiModule.
     */
    public static AuthApi provideAuthApi(Retrofit retrofit) {
        return Preconditions.c(AuthApiModule.INSTANCE.provideAuthApi(retrofit));
    }
}
