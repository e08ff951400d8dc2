/*
 * Provides a constant true boolean to Dagger; the private constructor keeps the module from being
 * instantiated.
 */
package com.dallavan.pool.modules.miner.setting.smartmining;

import dagger.Provides;

@dagger.Module
public final class SmartMiningSettingFlagModule {
  private SmartMiningSettingFlagModule() {
  }

  @Provides
  public static boolean provideEnabled() {
    return true;
  }
}
