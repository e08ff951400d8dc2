/*
 * Exposes FeatureFlagModule.provideEnabled from this package as a Factory<Boolean>; get() boxes a
 * fresh module result per call, and create() returns the one instance held by InstanceHolder.
 */
package com.dallavan.pool.modules.miner.setting.share;

import dagger.internal.Factory;

public final class FeatureFlagModule_ProvideEnabledFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provideEnabled();
  }

  public static FeatureFlagModule_ProvideEnabledFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provideEnabled() {
    return FeatureFlagModule.provideEnabled();
  }

  private static final class InstanceHolder {
    static final FeatureFlagModule_ProvideEnabledFactory INSTANCE = new FeatureFlagModule_ProvideEnabledFactory();
  }
}
