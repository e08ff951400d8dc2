/*
 * Dagger module that provides an unqualified boolean binding, always true.
 */
package com.dallavan.pool.modules.miner.detail;

import dagger.Module;
import dagger.Provides;

@Module
public final class MinerDetailFeatureModule {
  private MinerDetailFeatureModule() {
  }

  @Provides
  public static boolean isEnabled() {
    return true;
  }
}
