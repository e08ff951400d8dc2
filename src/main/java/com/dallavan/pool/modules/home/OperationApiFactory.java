/*
 * Creates the operation API from a Retrofit instance through the module, and throws if the module
 * returns null.
 */
package com.dallavan.pool.modules.home;

import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class OperationApiFactory {
    public static OperationApi provideOperationApi(Retrofit retrofit) {
        return Preconditions.checkNotNullFromProvides(OperationApiModule.INSTANCE.provideOperationApi(retrofit));
    }
}
