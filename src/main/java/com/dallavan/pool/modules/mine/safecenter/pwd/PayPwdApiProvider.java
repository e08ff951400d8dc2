package com.dallavan.pool.modules.mine.safecenter.pwd;

import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class PayPwdApiProvider {
  /**
   * Static entry point; the module's result passes through checkNotNullFromProvides.
   */
  public static PayPwdApi providePayPwdApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(PayPwdApiModule.INSTANCE.providePayPwdApi(retrofit));
  }
}
