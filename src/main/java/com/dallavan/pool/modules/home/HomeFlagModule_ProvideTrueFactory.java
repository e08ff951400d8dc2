/*
 * Dagger factory for the Boolean from HomeFlagModule.provideTrue; stateless, so create hands out
 * one shared instance.
 */
package com.dallavan.pool.modules.home;

import dagger.internal.Factory;

public final class HomeFlagModule_ProvideTrueFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provideTrue();
  }

  public static HomeFlagModule_ProvideTrueFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provideTrue() {
    return HomeFlagModule.provideTrue();
  }

  private static final class InstanceHolder {
    static final HomeFlagModule_ProvideTrueFactory INSTANCE = new HomeFlagModule_ProvideTrueFactory();
  }
}
