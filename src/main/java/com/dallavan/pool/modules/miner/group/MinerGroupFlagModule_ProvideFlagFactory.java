/*
 * Delivers MinerGroupFlagModule.provideFlag as a Factory<Boolean>. The module is called anew on
 * each get(), and create() always answers with the same stateless instance.
 */
package com.dallavan.pool.modules.miner.group;

import dagger.internal.Factory;

public final class MinerGroupFlagModule_ProvideFlagFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provideFlag();
  }

  public static MinerGroupFlagModule_ProvideFlagFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provideFlag() {
    return MinerGroupFlagModule.provideFlag();
  }

  private static final class InstanceHolder {
    static final MinerGroupFlagModule_ProvideFlagFactory INSTANCE = new MinerGroupFlagModule_ProvideFlagFactory();
  }
}
