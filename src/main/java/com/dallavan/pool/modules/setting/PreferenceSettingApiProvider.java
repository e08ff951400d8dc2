/*
 * Creates PreferenceSettingApi from the given Retrofit through PreferenceSettingApiModule, and
 * rejects a null return with Dagger's provides-null check.
 */
package com.dallavan.pool.modules.setting;

import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class PreferenceSettingApiProvider {
  public static PreferenceSettingApi provide(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(PreferenceSettingApiModule.INSTANCE.providePreferenceSettingApi(retrofit));
  }
}
