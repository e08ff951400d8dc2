/*
 * Dagger module binding an unqualified boolean that is always true.
 */
package com.dallavan.pool.main;

import dagger.Provides;

@dagger.Module
public final class MainFeatureModule {
  private MainFeatureModule() {
  }

  @Provides
  public static boolean provideFeatureEnabled() {
    return true;
  }
}
