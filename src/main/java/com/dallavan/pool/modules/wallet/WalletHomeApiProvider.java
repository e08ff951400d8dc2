package com.dallavan.pool.modules.wallet;

import dagger.internal.Preconditions;

import q5.d;

import retrofit2.Retrofit;

public final class WalletHomeApiProvider implements d {
  public static WalletHomeApi provide(Retrofit retrofit) {
    // Returns the module's WalletHomeApi, and fails at once with an exception if the module gives
    // null.
    return Preconditions.checkNotNullFromProvides(WalletHomeApiModule.INSTANCE.provideWalletHomeApi(retrofit));
  }
}
