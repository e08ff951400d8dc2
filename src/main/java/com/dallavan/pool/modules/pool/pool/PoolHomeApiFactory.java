package com.dallavan.pool.modules.pool.pool;

import q5.c_2;
import q5.d;

import retrofit2.Retrofit;

public final class PoolHomeApiFactory implements d {
  /**
   * Static factory returning the PoolHomeApi that PoolHomeApiModule builds from the given
   * Retrofit.
   */
  public static PoolHomeApi createPoolHomeApi(Retrofit retrofit) {
    return c_2.c(PoolHomeApiModule.INSTANCE.providePoolHomeApi(retrofit));
  }
}
