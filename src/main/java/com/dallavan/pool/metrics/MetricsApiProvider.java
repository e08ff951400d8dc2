package com.dallavan.pool.metrics;

import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class MetricsApiProvider {
  /**
   * Static entry point that forwards to the MetricsApiModule singleton, passing its result through
   * checkNotNullFromProvides.
   */
  public static MetricsApi provideMetricsApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(MetricsApiModule.INSTANCE.provideMetricsApi(retrofit));
  }
}
