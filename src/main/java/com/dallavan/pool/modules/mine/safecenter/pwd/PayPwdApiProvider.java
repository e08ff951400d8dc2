package com.dallavan.pool.modules.mine.safecenter.pwd;

import q5.c_2;
import q5.d;

import retrofit2.Retrofit;

public final class PayPwdApiProvider implements d {
  /**
   * Static entry point; the module's result passes through c_2.c before it is returned.
   */
  public static PayPwdApi providePayPwdApi(Retrofit retrofit) {
    return c_2.c(PayPwdApiModule.INSTANCE.providePayPwdApi(retrofit));
  }
}
