package com.dallavan.pool.modules.home.pooldetail;

import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class PoolStateApiFactory {
  /**
   * Builds PoolStateApi from the given Retrofit through PoolStateApiModule.INSTANCE, then passes
   * it through checkNotNullFromProvides.
   */
  public static PoolStateApi providePoolStateApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(PoolStateApiModule.INSTANCE.providePoolStateApi(retrofit));
  }
}
