/*
 * Dagger module binding an unqualified boolean that is always true.
 */
package com.dallavan.pool.main.drawer;

import dagger.Provides;

@dagger.Module
public final class DrawerFeatureModule {
  private DrawerFeatureModule() {
  }

  @Provides
  public static boolean provideDrawerFeatureEnabled() {
    return true;
  }
}
