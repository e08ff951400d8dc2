/*
 * Creates MultiAccountSettingApi for the given Retrofit through MultiAccountSettingApiModule, and
 * rejects a null result with Dagger's not-null check.
 */
package com.dallavan.pool.modules.wallet.detail;

import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class MultiAccountSettingApiProvider {
  public static MultiAccountSettingApi provide(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(MultiAccountSettingApiModule.INSTANCE.provideMultiAccountSettingApi(retrofit));
  }
}
