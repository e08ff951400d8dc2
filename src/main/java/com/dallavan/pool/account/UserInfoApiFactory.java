/*
 * Supplies UserInfoApi by passing the given Retrofit to UserInfoApiModule, and rejects a null
 * result through checkNotNullFromProvides.
 */
package com.dallavan.pool.account;

import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class UserInfoApiFactory {
  public static UserInfoApi provideUserInfoApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(UserInfoApiModule.INSTANCE.provideUserInfoApi(retrofit));
  }
}
