package com.dallavan.pool.modules.mine.safecenter;

import q5.c_2;
import q5.d;

import retrofit2.Retrofit;

public final class PhishingCodeApiProvider implements d {
  /**
   * Creation goes through PhishingCodeApiModule.INSTANCE with the caller's Retrofit.
   */
  public static PhishingCodeApi providePhishingCodeApi(Retrofit retrofit) {
    return c_2.c(PhishingCodeApiModule.INSTANCE.providePhishingCodeApi(retrofit));
  }
}
