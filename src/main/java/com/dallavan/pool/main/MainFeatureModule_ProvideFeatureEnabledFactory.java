/*
 * Dagger factory for a Boolean feature flag: it takes no inputs, so create returns one shared
 * factory, and get boxes the primitive from MainFeatureModule.
 */
package com.dallavan.pool.main;

import dagger.internal.Factory;

public final class MainFeatureModule_ProvideFeatureEnabledFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provideFeatureEnabled();
  }

  public static MainFeatureModule_ProvideFeatureEnabledFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * There is no null check, because a primitive boolean cannot be null.
   */
  public static boolean provideFeatureEnabled() {
    return MainFeatureModule.provideFeatureEnabled();
  }

  private static final class InstanceHolder {
    static final MainFeatureModule_ProvideFeatureEnabledFactory INSTANCE = new MainFeatureModule_ProvideFeatureEnabledFactory();
  }
}
