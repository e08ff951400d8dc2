/*
 * Builds WalletHomeApi from Retrofit through WalletHomeApiModule, and throws if the module returns
 * null.
 */
package com.dallavan.pool.modules.wallet;

import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class WalletHomeApiProvider {
  public static WalletHomeApi provide(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(WalletHomeApiModule.INSTANCE.provideWalletHomeApi(retrofit));
  }
}
