package com.dallavan.pool.modules.mine.safecenter.email;

import q5.c_2;
import q5.d;

import retrofit2.Retrofit;

public final class EmailSettingApiProvider implements d {
  /**
   * Creation goes through EmailSettingApiModule.INSTANCE with the caller's Retrofit.
   */
  public static EmailSettingApi provideEmailSettingApi(Retrofit retrofit) {
    return c_2.c(EmailSettingApiModule.INSTANCE.provideEmailSettingApi(retrofit));
  }
}
