package com.dallavan.pool.modules.mine.safecenter.google;

import q5.c_2;
import q5.d;

import retrofit2.Retrofit;

public final class GoogleAuthApiProvider implements d {
  /**
   * Creation goes through GoogleAuthApiModule.INSTANCE with the caller's Retrofit.
   */
  public static GoogleAuthApi provideGoogleAuthApi(Retrofit retrofit) {
    return c_2.c(GoogleAuthApiModule.INSTANCE.provideGoogleAuthApi(retrofit));
  }
}
