package com.dallavan.pool.modules.mine.accountmanage;

import dagger.internal.Preconditions;

import retrofit2.Retrofit;

/**
 * Supplies AccountCoinApi built from the given Retrofit, passed through checkNotNullFromProvides.
 */
public final class AccountCoinApiProvider {
   public static AccountCoinApi provideAccountCoinApi(Retrofit retrofit) {
      return Preconditions.checkNotNullFromProvides(AccountCoinApiModule.INSTANCE.provideAccountCoinApi(retrofit));
   }
}
