/*
 * Supplies the drawer-feature flag as a dagger Factory. Both get() and the static
 * provideDrawerFeatureEnabled() return DrawerFeatureModule's value, with get() boxing it, and
 * create() hands out one shared instance.
 */
package com.dallavan.pool.main.drawer;

import dagger.internal.Factory;

public final class DrawerFeatureModule_ProvideDrawerFeatureEnabledFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provideDrawerFeatureEnabled();
  }

  public static DrawerFeatureModule_ProvideDrawerFeatureEnabledFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provideDrawerFeatureEnabled() {
    return DrawerFeatureModule.provideDrawerFeatureEnabled();
  }

  /**
   * The holder class builds that instance once, on the first create().
   */
  private static final class InstanceHolder {
    static final DrawerFeatureModule_ProvideDrawerFeatureEnabledFactory INSTANCE = new DrawerFeatureModule_ProvideDrawerFeatureEnabledFactory();
  }
}
