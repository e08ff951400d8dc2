/*
 * Obtains RevenueRecordApi from Retrofit via RevenueRecordApiModule; checkNotNullFromProvides
 * turns a null module result into an exception.
 */
package com.dallavan.pool.modules.pool.record;

import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class RevenueRecordApiFactory {
  public static RevenueRecordApi createRevenueRecordApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(RevenueRecordApiModule.INSTANCE.provideRevenueRecordApi(retrofit));
  }
}
