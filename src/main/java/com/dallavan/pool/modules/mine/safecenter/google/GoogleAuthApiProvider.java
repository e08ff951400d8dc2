/*
 * Returns the GoogleAuthApi built by GoogleAuthApiModule.INSTANCE from the given Retrofit,
 * throwing a NullPointerException if that result is null.
 */
package com.dallavan.pool.modules.mine.safecenter.google;

import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class GoogleAuthApiProvider {
  public static GoogleAuthApi provideGoogleAuthApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(GoogleAuthApiModule.INSTANCE.provideGoogleAuthApi(retrofit));
  }
}
