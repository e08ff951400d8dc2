/*
 * Returns the PhoneSettingApi that PhoneSettingApiModule.INSTANCE builds from the given Retrofit,
 * and throws a NullPointerException if that result is null.
 */
package com.dallavan.pool.modules.mine.safecenter.phone;

import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class PhoneSettingApiProvider {
  public static PhoneSettingApi providePhoneSettingApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(PhoneSettingApiModule.INSTANCE.providePhoneSettingApi(retrofit));
  }
}
