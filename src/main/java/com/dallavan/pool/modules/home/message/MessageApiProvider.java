/*
 * Supplies MessageApi from Retrofit through MessageApiModule and rejects a null result with
 * Dagger's provides-method check.
 */
package com.dallavan.pool.modules.home.message;

import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class MessageApiProvider {
    public static MessageApi provideMessageApi(Retrofit retrofit) {
        return Preconditions.checkNotNullFromProvides(MessageApiModule.INSTANCE.provideMessageApi(retrofit));
    }
}
