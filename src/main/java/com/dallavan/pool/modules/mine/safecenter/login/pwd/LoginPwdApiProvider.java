/*
 * Returns the LoginPwdApi built by LoginPwdApiModule.INSTANCE from the given Retrofit, throwing a
 * NullPointerException if that result is null.
 */
package com.dallavan.pool.modules.mine.safecenter.login.pwd;

import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class LoginPwdApiProvider {
  public static LoginPwdApi provideLoginPwdApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(LoginPwdApiModule.INSTANCE.provideLoginPwdApi(retrofit));
  }
}
