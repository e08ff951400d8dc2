/*
 * Returns the AccountFreezeApi that AccountFreezeApiModule.INSTANCE builds from the given
 * Retrofit, and throws a NullPointerException if that result is null.
 */
package com.dallavan.pool.modules.mine.safecenter;

import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class AccountFreezeApiProvider {
  public static AccountFreezeApi provideAccountFreezeApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(AccountFreezeApiModule.INSTANCE.provideAccountFreezeApi(retrofit));
  }
}
