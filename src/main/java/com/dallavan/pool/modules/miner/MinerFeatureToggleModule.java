/*
 * Dagger module that provides an unqualified boolean binding, always true.
 */
package com.dallavan.pool.modules.miner;

import dagger.Module;
import dagger.Provides;

@Module
public final class MinerFeatureToggleModule {
  private MinerFeatureToggleModule() {
  }

  @Provides
  public static boolean isEnabled() {
    return true;
  }
}
