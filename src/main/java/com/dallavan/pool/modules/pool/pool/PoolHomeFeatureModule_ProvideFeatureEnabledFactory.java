/*
 * Turns PoolHomeFeatureModule.provideFeatureEnabled into a Dagger Factory<Boolean>. get() goes
 * back to the module on every call and autoboxes the answer; create() gives each caller the same
 * instance, built the first time InstanceHolder loads.
 */
package com.dallavan.pool.modules.pool.pool;

import dagger.internal.Factory;

public final class PoolHomeFeatureModule_ProvideFeatureEnabledFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provideFeatureEnabled();
  }

  public static PoolHomeFeatureModule_ProvideFeatureEnabledFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provideFeatureEnabled() {
    return PoolHomeFeatureModule.provideFeatureEnabled();
  }

  private static final class InstanceHolder {
    static final PoolHomeFeatureModule_ProvideFeatureEnabledFactory INSTANCE = new PoolHomeFeatureModule_ProvideFeatureEnabledFactory();
  }
}
