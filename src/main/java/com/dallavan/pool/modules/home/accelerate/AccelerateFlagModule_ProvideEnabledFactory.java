/*
 * Dagger factory for AccelerateFlagModule's boolean; stateless, so create returns one shared
 * instance held by a lazily loaded holder.
 */
package com.dallavan.pool.modules.home.accelerate;

import dagger.internal.Factory;

public final class AccelerateFlagModule_ProvideEnabledFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Boxes the primitive for Factory<Boolean>.
    return provideEnabled();
  }

  public static AccelerateFlagModule_ProvideEnabledFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provideEnabled() {
    return AccelerateFlagModule.provideEnabled();
  }

  private static final class InstanceHolder {
    static final AccelerateFlagModule_ProvideEnabledFactory INSTANCE = new AccelerateFlagModule_ProvideEnabledFactory();
  }
}
