package com.dallavan.pool.modules.home.pooldetail;

import q5.c_2;

import retrofit2.Retrofit;

public final class PoolStateApiFactory implements q5.d {
  /**
   * Builds PoolStateApi from the given Retrofit through PoolStateApiModule.INSTANCE, then passes
   * it through c_2.c.
   */
  public static PoolStateApi providePoolStateApi(Retrofit retrofit) {
    return c_2.c(PoolStateApiModule.INSTANCE.providePoolStateApi(retrofit));
  }
}
