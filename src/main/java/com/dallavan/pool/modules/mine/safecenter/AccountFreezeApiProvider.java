package com.dallavan.pool.modules.mine.safecenter;

import q5.c_2;
import q5.d;

import retrofit2.Retrofit;

public final class AccountFreezeApiProvider implements d {
  /**
   * Builds the API from the given Retrofit through AccountFreezeApiModule's single instance.
   */
  public static AccountFreezeApi provideAccountFreezeApi(Retrofit retrofit) {
    return c_2.c(AccountFreezeApiModule.INSTANCE.provideAccountFreezeApi(retrofit));
  }
}
