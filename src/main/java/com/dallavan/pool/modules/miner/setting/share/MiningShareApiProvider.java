package com.dallavan.pool.modules.miner.setting.share;

import q5.c_2;
import q5.d;

import retrofit2.Retrofit;

public final class MiningShareApiProvider implements d {
  /**
   * This is static, so no provider instance is needed. It delegates to
   * MiningShareApiModule.INSTANCE.
   */
  public static MiningShareApi provideMiningShareApi(Retrofit retrofit) {
    return c_2.c(MiningShareApiModule.INSTANCE.provideMiningShareApi(retrofit));
  }
}
