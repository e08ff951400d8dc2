package com.dallavan.pool.modules.mine.safecenter.phone;

import q5.c_2;
import q5.d;

import retrofit2.Retrofit;

public final class PhoneSettingApiProvider implements d {
  /**
   * Creation goes through PhoneSettingApiModule.INSTANCE with the caller's Retrofit.
   */
  public static PhoneSettingApi providePhoneSettingApi(Retrofit retrofit) {
    return c_2.c(PhoneSettingApiModule.INSTANCE.providePhoneSettingApi(retrofit));
  }
}
