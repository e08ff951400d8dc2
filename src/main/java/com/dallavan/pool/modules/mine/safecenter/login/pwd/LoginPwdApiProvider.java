package com.dallavan.pool.modules.mine.safecenter.login.pwd;

import q5.c_2;
import q5.d;

import retrofit2.Retrofit;

public final class LoginPwdApiProvider implements d {
  /**
   * Creation goes through LoginPwdApiModule.INSTANCE with the caller's Retrofit.
   */
  public static LoginPwdApi provideLoginPwdApi(Retrofit retrofit) {
    return c_2.c(LoginPwdApiModule.INSTANCE.provideLoginPwdApi(retrofit));
  }
}
