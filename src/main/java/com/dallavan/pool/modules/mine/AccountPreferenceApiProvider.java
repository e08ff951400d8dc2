/*
 * Creates the account preference API through AccountPreferenceApiModule from the given Retrofit; a
 * null result raises NullPointerException.
 */
package com.dallavan.pool.modules.mine;

import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class AccountPreferenceApiProvider {
    public static AccountPreferenceApi provideAccountPreferenceApi(Retrofit retrofit) {
        return Preconditions.checkNotNullFromProvides(AccountPreferenceApiModule.INSTANCE.provideAccountPreferenceApi(retrofit));
    }
}
