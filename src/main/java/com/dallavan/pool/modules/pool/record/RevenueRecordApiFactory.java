package com.dallavan.pool.modules.pool.record;

import q5.c_2;
import q5.d;

import retrofit2.Retrofit;

public final class RevenueRecordApiFactory implements d {
  /**
   * Static factory returning the RevenueRecordApi that RevenueRecordApiModule builds from the
   * given Retrofit.
   */
  public static RevenueRecordApi createRevenueRecordApi(Retrofit retrofit) {
    return c_2.c(RevenueRecordApiModule.INSTANCE.provideRevenueRecordApi(retrofit));
  }
}
