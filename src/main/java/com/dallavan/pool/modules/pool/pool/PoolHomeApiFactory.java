/*
 * Creates PoolHomeApi from Retrofit through PoolHomeApiModule, throwing instead of returning a
 * null result.
 */
package com.dallavan.pool.modules.pool.pool;

import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class PoolHomeApiFactory {
  public static PoolHomeApi createPoolHomeApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(PoolHomeApiModule.INSTANCE.providePoolHomeApi(retrofit));
  }
}
