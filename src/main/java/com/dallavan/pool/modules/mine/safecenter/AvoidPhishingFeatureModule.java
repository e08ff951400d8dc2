/*
 * Gives Dagger a constant true boolean binding through a static provider, so the module is never
 * instantiated.
 */
package com.dallavan.pool.modules.mine.safecenter;

import dagger.Module;
import dagger.Provides;

@Module
public final class AvoidPhishingFeatureModule {
  private AvoidPhishingFeatureModule() {}

  @Provides
  public static boolean provideAvoidPhishingEnabled() {
    return true;
  }
}
