/*
 * Returns the PhishingCodeApi built by PhishingCodeApiModule.INSTANCE from the given Retrofit,
 * throwing a NullPointerException if that result is null.
 */
package com.dallavan.pool.modules.mine.safecenter;

import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class PhishingCodeApiProvider {
  public static PhishingCodeApi providePhishingCodeApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(PhishingCodeApiModule.INSTANCE.providePhishingCodeApi(retrofit));
  }
}
