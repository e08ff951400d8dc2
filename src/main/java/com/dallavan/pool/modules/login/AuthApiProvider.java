/*
 * Obtains the auth API from AuthApiModule using the supplied Retrofit, throwing
 * NullPointerException when that returns null.
 */
package com.dallavan.pool.modules.login;

import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class AuthApiProvider {
    public static AuthApi provideAuthApi(Retrofit retrofit) {
        return Preconditions.checkNotNullFromProvides(AuthApiModule.INSTANCE.provideAuthApi(retrofit));
    }
}
