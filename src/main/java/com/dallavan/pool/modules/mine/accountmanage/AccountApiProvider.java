package com.dallavan.pool.modules.mine.accountmanage;

import q5.c_2;
import q5.d;

import retrofit2.Retrofit;

/**
 * Supplies AccountApi built from the given Retrofit, passed through c_2.c.
 */
public final class AccountApiProvider implements d {
   public static AccountApi provideAccountApi(Retrofit retrofit) {
      return c_2.c(AccountApiModule.INSTANCE.provideAccountApi(retrofit));
   }
}
