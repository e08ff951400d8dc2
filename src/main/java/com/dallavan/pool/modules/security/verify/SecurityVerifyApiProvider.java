/*
 * Gets SecurityVerifyApi from the SecurityVerifyApiModule singleton for the given Retrofit, and
 * rejects a null result with Dagger's not-null check.
 */
package com.dallavan.pool.modules.security.verify;

import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class SecurityVerifyApiProvider {
  public static SecurityVerifyApi provide(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(SecurityVerifyApiModule.INSTANCE.provideSecurityVerifyApi(retrofit));
  }
}
