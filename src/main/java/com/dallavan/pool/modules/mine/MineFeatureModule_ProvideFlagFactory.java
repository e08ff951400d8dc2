/*
 * Feeds MineFeatureModule.provideFlag to Dagger as a Factory<Boolean>; get() delegates and boxes
 * on every call, and create() reuses a single instance since the class holds no state.
 */
package com.dallavan.pool.modules.mine;

import dagger.internal.Factory;

public final class MineFeatureModule_ProvideFlagFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provideFlag();
  }

  public static MineFeatureModule_ProvideFlagFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provideFlag() {
    return MineFeatureModule.provideFlag();
  }

  private static final class InstanceHolder {
    static final MineFeatureModule_ProvideFlagFactory INSTANCE = new MineFeatureModule_ProvideFlagFactory();
  }
}
