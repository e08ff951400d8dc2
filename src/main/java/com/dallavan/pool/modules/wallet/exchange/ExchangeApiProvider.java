/*
 * A Dagger Factory for ExchangeApi. Each get() takes a Retrofit from the injected provider and
 * passes it to ExchangeApiModule.INSTANCE.provideExchangeApi; the static methods let the same work
 * run without an instance.
 */
package com.dallavan.pool.modules.wallet.exchange;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class ExchangeApiProvider implements Factory<ExchangeApi> {
  private final Provider<Retrofit> retrofitProvider;

  public ExchangeApiProvider(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ExchangeApi get() {
    return provideExchangeApi(retrofitProvider.get());
  }

  public static ExchangeApiProvider create(Provider<Retrofit> retrofitProvider) {
    return new ExchangeApiProvider(retrofitProvider);
  }

  public static ExchangeApi provideExchangeApi(Retrofit retrofit) {
    // checkNotNullFromProvides throws if the module returns null, so get() never hands out null.
    return Preconditions.checkNotNullFromProvides(ExchangeApiModule.INSTANCE.provideExchangeApi(retrofit));
  }
}
