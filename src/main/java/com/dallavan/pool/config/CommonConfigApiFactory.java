/*
 * Dagger factory that builds a CommonConfigApi from a Retrofit: get pulls the Retrofit from its
 * provider on each call and passes it to provideCommonConfigApi, which asks CommonConfigApiModule
 * for the api.
 */
package com.dallavan.pool.config;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class CommonConfigApiFactory implements Factory<CommonConfigApi> {
  private final Provider<Retrofit> retrofitProvider;

  public CommonConfigApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public CommonConfigApi get() {
    return provideCommonConfigApi(retrofitProvider.get());
  }

  public static CommonConfigApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new CommonConfigApiFactory(retrofitProvider);
  }

  public static CommonConfigApi provideCommonConfigApi(Retrofit retrofit) {
    // checkNotNullFromProvides throws if the module returns null, so a caller gets an api or an
    // exception, not null.
    return Preconditions.checkNotNullFromProvides(CommonConfigApiModule.INSTANCE.provideCommonConfigApi(retrofit));
  }
}
