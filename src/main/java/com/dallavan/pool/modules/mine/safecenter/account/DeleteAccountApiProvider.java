package com.dallavan.pool.modules.mine.safecenter.account;

import q5.c_2;
import q5.d;

import retrofit2.Retrofit;

public final class DeleteAccountApiProvider implements d {
  /**
   * Builds the API from the given Retrofit through DeleteAccountApiModule's single instance.
   */
  public static DeleteAccountApi provideDeleteAccountApi(Retrofit retrofit) {
    return c_2.c(DeleteAccountApiModule.INSTANCE.provideDeleteAccountApi(retrofit));
  }
}
