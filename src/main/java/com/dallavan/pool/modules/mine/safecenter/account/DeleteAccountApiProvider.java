/*
 * Returns the DeleteAccountApi that DeleteAccountApiModule.INSTANCE builds from the given
 * Retrofit, and throws a NullPointerException if that result is null.
 */
package com.dallavan.pool.modules.mine.safecenter.account;

import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class DeleteAccountApiProvider {
  public static DeleteAccountApi provideDeleteAccountApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(DeleteAccountApiModule.INSTANCE.provideDeleteAccountApi(retrofit));
  }
}
