/*
 * Builds SelectedCoinApi from Retrofit via SelectedCoinApiModule, throwing rather than returning
 * null if the module yields none.
 */
package com.dallavan.pool.modules.pool;

import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class SelectedCoinApiFactory {
  public static SelectedCoinApi createSelectedCoinApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(SelectedCoinApiModule.INSTANCE.provideSelectedCoinApi(retrofit));
  }
}
