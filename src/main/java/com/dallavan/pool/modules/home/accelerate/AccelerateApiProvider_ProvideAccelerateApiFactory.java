/*
 * Dagger factory that builds AccelerateApi from a Retrofit supplied by its provider, delegating to
 * AccelerateApiModule. create returns a new factory each call.
 */
package com.dallavan.pool.modules.home.accelerate;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class AccelerateApiProvider_ProvideAccelerateApiFactory implements Factory<AccelerateApi> {
  private final Provider<Retrofit> retrofitProvider;

  public AccelerateApiProvider_ProvideAccelerateApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AccelerateApi get() {
    // Each get fetches Retrofit and builds again; nothing is cached here.
    return provideAccelerateApi(retrofitProvider.get());
  }

  public static AccelerateApiProvider_ProvideAccelerateApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new AccelerateApiProvider_ProvideAccelerateApiFactory(retrofitProvider);
  }

  public static AccelerateApi provideAccelerateApi(Retrofit retrofit) {
    // Throws if the module returns null.
    return Preconditions.checkNotNullFromProvides(AccelerateApiModule.INSTANCE.provideAccelerateApi(retrofit));
  }
}
