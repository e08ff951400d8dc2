/*
 * Wraps MinerDetailFeatureModule.isEnabled as a Factory<Boolean>; get() boxes a fresh module call
 * each time, and create() returns a single shared instance built on first use.
 */
package com.dallavan.pool.modules.miner.detail;

import dagger.internal.Factory;

public final class MinerDetailFeatureModule_IsEnabledFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return isEnabled();
  }

  public static MinerDetailFeatureModule_IsEnabledFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean isEnabled() {
    return MinerDetailFeatureModule.isEnabled();
  }

  private static final class InstanceHolder {
    static final MinerDetailFeatureModule_IsEnabledFactory INSTANCE = new MinerDetailFeatureModule_IsEnabledFactory();
  }
}
