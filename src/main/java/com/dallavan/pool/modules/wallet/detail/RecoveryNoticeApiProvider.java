/*
 * Builds RecoveryNoticeApi from Retrofit through the RecoveryNoticeApiModule singleton, and throws
 * when the module returns null.
 */
package com.dallavan.pool.modules.wallet.detail;

import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class RecoveryNoticeApiProvider {
  public static RecoveryNoticeApi provide(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(RecoveryNoticeApiModule.INSTANCE.provideRecoveryNoticeApi(retrofit));
  }
}
