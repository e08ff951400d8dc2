/*
 * Offers SmartMiningFlagModule.provideEnabled from this package as a Factory<Boolean>; get() boxes
 * each fresh result, and create() returns a single lazily built instance shared by all callers.
 */
package com.dallavan.pool.modules.pool.smartmining;

import dagger.internal.Factory;

public final class SmartMiningFlagModule_ProvideEnabledFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provideEnabled();
  }

  public static SmartMiningFlagModule_ProvideEnabledFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provideEnabled() {
    return SmartMiningFlagModule.provideEnabled();
  }

  private static final class InstanceHolder {
    static final SmartMiningFlagModule_ProvideEnabledFactory INSTANCE = new SmartMiningFlagModule_ProvideEnabledFactory();
  }
}
