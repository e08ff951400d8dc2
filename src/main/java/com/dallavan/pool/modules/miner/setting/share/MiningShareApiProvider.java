/*
 * Static provider that delegates to MiningShareApiModule and throws if that module returns null
 * instead of an API.
 */
package com.dallavan.pool.modules.miner.setting.share;

import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class MiningShareApiProvider {
  public static MiningShareApi provideMiningShareApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(MiningShareApiModule.INSTANCE.provideMiningShareApi(retrofit));
  }
}
