/*
 * Builds AutoWithdrawApi from the given Retrofit through AutoWithdrawApiModule, and rejects a null
 * result with Dagger's provides check.
 */
package com.dallavan.pool.modules.wallet.detail;

import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class AutoWithdrawApiProvider {
  public static AutoWithdrawApi provide(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(AutoWithdrawApiModule.INSTANCE.provideAutoWithdrawApi(retrofit));
  }
}
