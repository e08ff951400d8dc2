/*
 * Obtains DepositApi from Retrofit through DepositApiModule, and fails fast if the module returns
 * null.
 */
package com.dallavan.pool.modules.wallet.deposit;

import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class DepositApiProvider {
  public static DepositApi provide(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(DepositApiModule.INSTANCE.provideDepositApi(retrofit));
  }
}
