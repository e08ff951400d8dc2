/*
 * Dagger module supplying an unqualified boolean binding whose value is always true.
 */
package com.dallavan.pool.modules.miner.setting.smartmining;

import dagger.Provides;

@dagger.Module
public final class SmartMiningFlagModule {
  private SmartMiningFlagModule() {
  }

  @Provides
  public static boolean provideEnabled() {
    return true;
  }
}
