package com.dallavan.pool.metrics;

import q5.c_2;
import q5.d;

import retrofit2.Retrofit;

public final class MetricsApiProvider implements d {
  /**
   * Static entry point that forwards to the MetricsApiModule singleton, passing its result through
   * c_2.c.
   */
  public static MetricsApi provideMetricsApi(Retrofit retrofit) {
    return c_2.c(MetricsApiModule.INSTANCE.provideMetricsApi(retrofit));
  }
}
