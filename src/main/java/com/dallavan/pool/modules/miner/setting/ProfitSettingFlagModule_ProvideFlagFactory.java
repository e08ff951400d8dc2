/*
 * Forwards ProfitSettingFlagModule.provideFlag through a Factory<Boolean>; no result is cached, so
 * every get() repeats the module call, and create() hands out a single instance initialised on
 * first access.
 */
package com.dallavan.pool.modules.miner.setting;

import dagger.internal.Factory;

public final class ProfitSettingFlagModule_ProvideFlagFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provideFlag();
  }

  public static ProfitSettingFlagModule_ProvideFlagFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provideFlag() {
    return ProfitSettingFlagModule.provideFlag();
  }

  private static final class InstanceHolder {
    static final ProfitSettingFlagModule_ProvideFlagFactory INSTANCE = new ProfitSettingFlagModule_ProvideFlagFactory();
  }
}
