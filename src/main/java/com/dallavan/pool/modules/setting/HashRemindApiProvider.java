/*
 * Builds HashRemindApi from Retrofit through HashRemindApiModule, and throws if the module hands
 * back null.
 */
package com.dallavan.pool.modules.setting;

import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class HashRemindApiProvider {
  public static HashRemindApi provide(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(HashRemindApiModule.INSTANCE.provideHashRemindApi(retrofit));
  }
}
