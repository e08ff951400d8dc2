package com.dallavan.pool.modules.pool;

import q5.c_2;
import q5.d;

import retrofit2.Retrofit;

public final class SelectedCoinApiFactory implements d {
  /**
   * Static factory returning the SelectedCoinApi that SelectedCoinApiModule builds from the given
   * Retrofit.
   */
  public static SelectedCoinApi createSelectedCoinApi(Retrofit retrofit) {
    return c_2.c(SelectedCoinApiModule.INSTANCE.provideSelectedCoinApi(retrofit));
  }
}
