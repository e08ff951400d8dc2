/*
 * Builds the CaptchaApi from a Retrofit instance through CaptchaApiModule, and fails if the module
 * returns null.
 */
package com.dallavan.pool.modules.security.verify;

import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class CaptchaApiProvider {
  public static CaptchaApi provide(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(CaptchaApiModule.INSTANCE.provideCaptchaApi(retrofit));
  }
}
