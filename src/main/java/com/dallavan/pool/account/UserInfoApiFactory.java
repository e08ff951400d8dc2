package com.dallavan.pool.account;

import q5.c_2;
import q5.d;

import retrofit2.Retrofit;

public final class UserInfoApiFactory implements d {
  /**
   * Stateless; every call delegates to UserInfoApiModule.INSTANCE with the caller's Retrofit.
   */
  public static UserInfoApi provideUserInfoApi(Retrofit retrofit) {
    return c_2.c(UserInfoApiModule.INSTANCE.provideUserInfoApi(retrofit));
  }
}
