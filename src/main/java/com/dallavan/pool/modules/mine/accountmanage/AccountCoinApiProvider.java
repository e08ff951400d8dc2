package com.dallavan.pool.modules.mine.accountmanage;

import q5.c_2;
import q5.d;

import retrofit2.Retrofit;

/**
 * Supplies AccountCoinApi built from the given Retrofit, passed through c_2.c.
 */
public final class AccountCoinApiProvider implements d {
   public static AccountCoinApi provideAccountCoinApi(Retrofit retrofit) {
      return c_2.c(AccountCoinApiModule.INSTANCE.provideAccountCoinApi(retrofit));
   }
}
