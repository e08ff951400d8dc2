/*
 * Returns the EmailSettingApi that EmailSettingApiModule.INSTANCE builds from the given Retrofit,
 * and throws a NullPointerException if that result is null.
 */
package com.dallavan.pool.modules.mine.safecenter.email;

import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class EmailSettingApiProvider {
  public static EmailSettingApi provideEmailSettingApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(EmailSettingApiModule.INSTANCE.provideEmailSettingApi(retrofit));
  }
}
