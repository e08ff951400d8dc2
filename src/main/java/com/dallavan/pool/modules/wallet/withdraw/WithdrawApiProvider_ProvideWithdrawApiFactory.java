/*
 * A Dagger Factory for WithdrawApi. get() takes a Retrofit from the injected provider and builds
 * the API through WithdrawApiModule.INSTANCE; create and provideWithdrawApi expose the same steps
 * statically.
 */
package com.dallavan.pool.modules.wallet.withdraw;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class WithdrawApiProvider_ProvideWithdrawApiFactory implements Factory<WithdrawApi> {
  private final Provider<Retrofit> retrofitProvider;

  public WithdrawApiProvider_ProvideWithdrawApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public WithdrawApi get() {
    // This class keeps no instance: every call asks retrofitProvider again and calls the module
    // again.
    return provideWithdrawApi(retrofitProvider.get());
  }

  public static WithdrawApiProvider_ProvideWithdrawApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new WithdrawApiProvider_ProvideWithdrawApiFactory(retrofitProvider);
  }

  public static WithdrawApi provideWithdrawApi(Retrofit retrofit) {
    // A null from the module throws here instead of reaching the caller.
    return Preconditions.checkNotNullFromProvides(WithdrawApiModule.INSTANCE.provideWithdrawApi(retrofit));
  }
}
