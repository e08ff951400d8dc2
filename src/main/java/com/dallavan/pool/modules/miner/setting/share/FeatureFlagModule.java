/*
 * Dagger module with one static provider that always supplies boolean true.
 */
package com.dallavan.pool.modules.miner.setting.share;

import dagger.Provides;

@dagger.Module
public final class FeatureFlagModule {
  private FeatureFlagModule() {
  }

  @Provides
  public static boolean provideEnabled() {
    return true;
  }
}
