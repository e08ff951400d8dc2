/*
 * Wraps SmartMiningSettingFlagModule.provideEnabled as a Factory<Boolean>. Since that method
 * always returns true, every get() yields Boolean.TRUE through autoboxing; create() returns one
 * shared, lazily created instance.
 */
package com.dallavan.pool.modules.miner.setting.smartmining;

import dagger.internal.Factory;

public final class SmartMiningSettingFlagModule_ProvideEnabledFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provideEnabled();
  }

  public static SmartMiningSettingFlagModule_ProvideEnabledFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provideEnabled() {
    return SmartMiningSettingFlagModule.provideEnabled();
  }

  private static final class InstanceHolder {
    static final SmartMiningSettingFlagModule_ProvideEnabledFactory INSTANCE = new SmartMiningSettingFlagModule_ProvideEnabledFactory();
  }
}
