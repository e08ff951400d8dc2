package com.dallavan.pool.modules.mine.accountmanage;

import dagger.internal.Preconditions;

import retrofit2.Retrofit;

/**
 * Supplies AccountApi built from the given Retrofit, passed through checkNotNullFromProvides.
 */
public final class AccountApiProvider {
   public static AccountApi provideAccountApi(Retrofit retrofit) {
      return Preconditions.checkNotNullFromProvides(AccountApiModule.INSTANCE.provideAccountApi(retrofit));
   }
}
