package com.dallavan.pool.modules.mine;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class AccountPreferenceApiProvider implements Factory {
    /**
     * Builds AccountPreferenceApi from the shared Retrofit through AccountPreferenceApiModule.
     */
    public static AccountPreferenceApi provideAccountPreferenceApi(Retrofit retrofit) {
        return Preconditions.c(AccountPreferenceApiModule.INSTANCE.provideAccountPreferenceApi(retrofit));
    }
}
